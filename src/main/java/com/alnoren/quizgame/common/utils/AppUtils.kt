/*
 * Reads values from the app's own manifest.
 */
package com.alnoren.quizgame.common.utils

import android.content.Context
import android.content.pm.PackageManager

object AppUtils {

    // The store this build is made for, from the manifest's STORE meta-data
    fun getStore(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("STORE") ?: ""
}
