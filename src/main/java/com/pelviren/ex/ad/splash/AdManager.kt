/*
 * A singleton that moves a splash ad's view into a small floating window, at most once while its
 * flag is set.
 */
package com.pelviren.ex.ad.splash

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.msdk.api.splash.TTSplashAd
import com.cs.bd.commerce.util.DensityUtil

class AdManager private constructor() {

    /**
     * True while a small window is up; setMinWindowShowing(false) lets a new one show.
     */
    private var minWindowShowing = false

    fun setMinWindowShowing(showing: Boolean) {
        minWindowShowing = showing
    }

    // Moves the splash ad's view into a small window in the decor view's bottom corner
    fun showMinWindow(ad: TTSplashAd, adView: View, decorView: View?) {
        // Skips when a window is already up or the decor view cannot hold children.
        if (minWindowShowing || decorView !is ViewGroup) {
            return
        }
        minWindowShowing = true
        (adView.parent as? ViewGroup)?.removeView(adView)
        // The window is 90 by 160 dp, pinned to the bottom-end corner of the decor view.
        val params = FrameLayout.LayoutParams(DensityUtil.dp(90f), DensityUtil.dp(160f), Gravity.END or Gravity.BOTTOM)
        decorView.addView(adView, params)
    }

    companion object {
        private val instance = AdManager()

        fun get() = instance
    }
}
