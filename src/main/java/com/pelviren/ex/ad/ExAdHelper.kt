/*
 * Holds at most one loaded ad and the ad on show for one module, reporting load and show events to
 * a listener. loadAd fills loadedAd, showAd takes it out and shows it, and onDestroy of the
 * observed lifecycle drops everything.
 */
package com.pelviren.ex.ad

import android.app.Activity
import android.app.Dialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.cs.bd.ad.manager.extend.AdBean
import com.cs.bd.ad.manager.extend.AdListener
import com.cs.bd.ad.manager.extend.AdSdk
import com.cs.bd.ad.manager.extend.NativeAdContainer

// Loads and shows the ads of one ad module
class ExAdHelper(private val moduleId: Int) : DefaultLifecycleObserver {

    /**
     * One listener at a time; setting another replaces it.
     */
    private var listener: Listener? = null
    private var loadedAd: AdBean? = null
    private var currentAd: AdBean? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun loadAd(activity: Activity, splash: Boolean, container: NativeAdContainer?) {
        AdSdk.loadAd(activity, moduleId, splash) { bean ->
            if (bean == null) {
                // A null bean is reported as error code -1.
                listener?.onAdError(-1)
            } else {
                // A later load replaces an earlier ad that was never shown.
                loadedAd = bean
                listener?.onAdFinish()
            }
        }
    }

    fun hasAd() = loadedAd != null

    // Shows bean, else the loaded ad; with neither the dialog is dismissed
    fun showAd(activity: Activity, dialog: Dialog, container: NativeAdContainer?, bean: AdBean?, splash: Boolean) {
        // A given bean wins over loadedAd. With neither, the dialog is dismissed and nothing
        // shows.
        val ad = bean ?: loadedAd ?: return dialog.dismiss()
        // Cleared in both cases, so a later showAd without a bean dismisses until another load
        // finishes.
        loadedAd = null
        currentAd = ad
        // Replaces whatever listener the bean held.
        ad.listener = object : AdListener {
            override fun onAdShowed() {
                listener?.onAdShowed(ad)
            }

            override fun onAdClosed() {
                listener?.onAdClosed()
            }
        }
        AdSdk.showAd(activity, ad, container)
    }

    fun currentAdBean() = currentAd

    /**
     * Runs when the owner it was added to is destroyed; clearing the listener stops callbacks into
     * a finished screen.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        listener = null
        loadedAd = null
        currentAd = null
    }

    open class Listener {

        open fun onAdFinish() {}

        open fun onAdError(code: Int) {}

        open fun onAdShowed(bean: AdBean) {}

        open fun onAdClosed() {}
    }
}
