/*
 * The dialog's main helper loads the ad. When it is ready the dialog shows with its second ad, a
 * shown ad is passed to the dialog, and closing the ad dismisses the dialog. Any dismissal or load
 * error finishes the activity.
 */
package com.pelviren.ex.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.cs.bd.ad.manager.extend.AdBean
import com.pelviren.ex.ad.ExAdHelper
import com.pelviren.ex.ui.dialog.ExSplashAdDialog

// The ex module's start: the splash-ad dialog of the position in the intent
class ExMainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to 0 when the intent carries no position.
        val position = intent.getIntExtra(EXTRA_POSITION, 0)
        // The ViewModel is scoped to the activity, so the helpers survive a configuration change.
        val viewModel = ViewModelProvider(this)[ExMainViewModel::class.java]
        val dialog = ExSplashAdDialog(this, viewModel)
        dialog.setAdPosition(position)
        dialog.setOnDismissListener { finish() }
        val helper = dialog.primaryHelper
        // Lets the helper drop its listener and ads when the activity is destroyed.
        lifecycle.addObserver(helper)
        helper.setListener(object : ExAdHelper.Listener() {
            override fun onAdFinish() {
                // The dialog shows only once an ad has loaded, never before.
                dialog.show()
                dialog.showSecondAd()
            }

            override fun onAdShowed(bean: AdBean) {
                dialog.setAdBean(bean)
            }

            override fun onAdClosed() {
                dialog.dismiss()
            }

            override fun onAdError(code: Int) {
                finish()
            }
        })
        // Started last, after the listener is set, so no result arrives unheard; true is the
        // splash flag.
        helper.loadAd(this, true, dialog.firstAdContainer)
    }

    companion object {
        const val EXTRA_POSITION = "position"
    }
}
