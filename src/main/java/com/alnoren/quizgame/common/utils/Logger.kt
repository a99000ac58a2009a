/*
 * Writes debug-level messages to logcat through android.util.Log.
 */
package com.alnoren.quizgame.common.utils

import android.util.Log

object Logger {

    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
