/*
 * Shows a splash ad from one of two ExAdHelper pairs in ExMainViewModel, chosen by adPosition.
 * onCreate shows the primary helper's ad in the first container, then listens to the fallback
 * helper to show a second ad, store its AdBean or dismiss. bindAdView attaches a MinWindowListener
 * to TTSplashAd views, and dismiss reports at most one ad-close event.
 */
package com.pelviren.ex.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.bytedance.msdk.api.splash.TTSplashAd
import com.cs.bd.ad.manager.extend.AdBean
import com.cs.bd.ad.manager.extend.NativeAdContainer
import com.pelviren.ex.R
import com.pelviren.ex.StringDecoder
import com.pelviren.ex.ab.AdConfig
import com.pelviren.ex.ab.ConfigManager
import com.pelviren.ex.ad.ExAdHelper
import com.pelviren.ex.ad.splash.AdManager
import com.pelviren.ex.ad.splash.MinWindowListener
import com.pelviren.ex.ui.ExMainViewModel
import com.pelviren.ex.utils.StatisticsHelper

class ExSplashAdDialog(
    private val activity: Activity,
    private val mainViewModel: ExMainViewModel
) : ExBaseDialog(activity) {

    private var adBean: AdBean? = null
    private var reported: Boolean = false
    private val config by lazy { ConfigManager.getConfig(1161) as AdConfig }

    /**
     * Stays true until showFallbackAd displays the second ad, and dismiss uses it to pick the
     * reported pid.
     */
    private var showingFirstAd = true

    /**
     * 0 selects the first helper pair, and any other value selects the other pair.
     */
    private var adPosition: Int = 0

    /**
     * This is re-evaluated on each access, so the position should be set before onCreate for both
     * ads to come from the same pair.
     */
    val primaryHelper: ExAdHelper
        get() = if (adPosition == 0) mainViewModel.firstAdHelper() else mainViewModel.otherFirstAdHelper()

    private val fallbackHelper: ExAdHelper
        get() = if (adPosition == 0) mainViewModel.secondAdHelper() else mainViewModel.otherSecondAdHelper()

    var firstAdContainer: NativeAdContainer? = null
        private set
    private var secondAdContainer: NativeAdContainer? = null

    init {
        setContentView(R.layout.ex_dialog_splash)

        firstAdContainer = findViewById(R.id.splash_first_ad_container)
        secondAdContainer = findViewById(R.id.splash_second_ad_container)
    }

    fun setAdBean(bean: AdBean?) {
        adBean = bean
    }

    fun setAdPosition(position: Int) {
        adPosition = position
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (config.isAnimationEnabled()) {
            window?.setWindowAnimations(R.style.ExSplashDialogAnimation)
        }

        primaryHelper.showAd(activity, this, firstAdContainer, adBean, true)
        bindAdView(primaryHelper.currentAdBean(), firstAdContainer)
        registerAdListener()
    }

    private fun registerAdListener() {
        // Observing the dialog lifecycle lets the fallback helper follow the dialog up to
        // DESTROYED on dismiss.
        lifecycle.addObserver(fallbackHelper)
        fallbackHelper.setListener(object : ExAdHelper.Listener() {

            override fun onAdFinish() {
                super.onAdFinish()
                showFallbackAd()
            }

            override fun onAdError(code: Int) {
                super.onAdError(code)
                dismiss()
            }

            override fun onAdShowed(bean: AdBean) {
                super.onAdShowed(bean)
                // Storing the shown bean makes dismiss report this ad rather than the one passed
                // in.
                setAdBean(bean)
            }

            override fun onAdClosed() {
                super.onAdClosed()
                dismiss()
            }
        })
    }

    fun showSecondAd() {
        // The fallback helper only loads when second ads are enabled in config.
        if (!config.isSecondAdEnabled()) {
            return
        }
        fallbackHelper.loadAd(activity, true, secondAdContainer)
    }

    fun showFallbackAd() {
        val helper = fallbackHelper
        // When second ads are disabled or the helper holds no ad, the dialog closes rather than
        // showing an empty second container.
        if (!config.isSecondAdEnabled() || !helper.hasAd()) {
            dismiss()
            return
        }

        showingFirstAd = false

        secondAdContainer?.visibility = View.VISIBLE
        helper.showAd(activity, this, secondAdContainer, null, true)
        bindAdView(helper.currentAdBean(), secondAdContainer)
    }

    private fun bindAdView(adBean: AdBean?, adContainer: NativeAdContainer?, showFloating: Boolean = true) {
        AdManager.get().setMinWindowShowing(false)

        val adObj = adBean?.adData?.adObj
        if (adObj !is TTSplashAd) {
            return
        }

        // The rendered ad view is taken as the container's first child, and an empty or null
        // container skips binding.
        val adView = if (adContainer != null && adContainer.childCount > 0) {
            adContainer.getChildAt(0)
        } else {
            null
        } ?: return

        adObj.setMinWindowListener(MinWindowListener(activity, adObj, adView, showFloating))
        // Both callers keep the default true, so the min window is shown here only when a caller
        // passes false.
        if (!showFloating) {
            AdManager.get().showMinWindow(adObj, adView, activity.window?.decorView)
        }
    }

    override fun dismiss() {
        super.dismiss()
        firstAdContainer = null
        secondAdContainer = null

        val bean = adBean
        // The reported flag limits the close event to one per dialog, even if dismiss runs again
        // or a new bean arrives later.
        if (bean != null && !reported) {
            reported = true
            val pid = StringDecoder.decode(if (showingFirstAd) "" else "")
            val sid = bean.moduleId.toString()
            val adId = StatisticsHelper.getAdId(bean)
            StatisticsHelper.uploadAdClose(pid, sid, adId)
            adBean = null
        }
    }
}
