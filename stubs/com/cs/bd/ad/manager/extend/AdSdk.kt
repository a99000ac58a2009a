// Stand-in for the ad network's loader (the network is not rebuilt): every load answers on the main
// looper with a new placeholder ad, or with none once a test has turned the fill off.
package com.cs.bd.ad.manager.extend

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.msdk.api.splash.TTSplashAd
import com.bytedance.msdk.api.splash.TTSplashMinWindowListener

object AdSdk {

    var fill = true

    private var lastAdId = 0

    fun loadAd(context: Context, moduleId: Int, splash: Boolean, callback: (AdBean?) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            val adObj: Any = if (splash) SplashAd() else Any()
            callback(if (fill) AdBean(moduleId, AdData("ad_${++lastAdId}", adObj)) else null)
        }
    }

    // Into a container: a placeholder that a tap closes (starting the splash min window first).
    // Without one: a reward video that plays at once.
    fun showAd(activity: Activity, bean: AdBean, container: ViewGroup?) {
        val listener = bean.listener
        if (activity.isFinishing) {
            listener?.onAdShowFailed()
        } else if (container == null) {
            listener?.onAdShowed()
            listener?.onAdRewarded()
            listener?.onAdClosed()
        } else {
            container.addView(TextView(activity).apply {
                text = "AD"
                textSize = 48f
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.rgb(21, 101, 192))
                setOnClickListener {
                    (bean.adData.adObj as? SplashAd)?.windowListener?.onMinWindowStart()
                    listener?.onAdClosed()
                }
            })
            listener?.onAdShowed()
        }
    }

    private class SplashAd : TTSplashAd {

        var windowListener: TTSplashMinWindowListener? = null

        override fun setMinWindowListener(listener: TTSplashMinWindowListener?) {
            windowListener = listener
        }
    }
}
