/*
 * The splash min-window callback: when the small window starts, the ad view moves into the
 * activity's decor view, but only if showFloating is set.
 */
package com.pelviren.ex.ad.splash

import android.app.Activity
import android.view.View
import com.bytedance.msdk.api.splash.TTSplashAd
import com.bytedance.msdk.api.splash.TTSplashMinWindowListener

class MinWindowListener(
    private val activity: Activity,
    private val ad: TTSplashAd,
    private val adView: View,
    private val showFloating: Boolean
) : TTSplashMinWindowListener {

    override fun onMinWindowStart() {
        if (showFloating) {
            // A missing window gives a null decor view, which showMinWindow ignores.
            AdManager.get().showMinWindow(ad, adView, activity.window?.decorView)
        }
    }
}
