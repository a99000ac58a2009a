/*
 * Wraps one ad request for AdRepository, which reads position to file the result.
 */
package com.alnoren.quizgame.ad

import android.app.Activity
import com.cs.bd.ad.manager.extend.AdBean
import com.cs.bd.ad.manager.extend.AdSdk

// Loads one ad for the position, whose id is the ad module's too
class AdLoadTask(private val activity: Activity, val position: Int, private val serverUserId: String) {

    fun run(callback: (AdBean?) -> Unit) {
        // The false is the splash flag. AdRepository and ExAdHelper read a null bean as a failed
        // load.
        AdSdk.loadAd(activity, position, false, callback)
    }
}
