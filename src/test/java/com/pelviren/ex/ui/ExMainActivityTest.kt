/*
 * Tests the splash ad dialog that ExMainActivity opens. Config 1161 decides whether a second ad is
 * shown, and EXTRA_POSITION picks the ad helpers, which the tests observe through the sid in the
 * ad_close event. Each test reads the latest dialog, the first child of an ad container, and the
 * most recent ad_close message from the AppLog log.
 */
package com.pelviren.ex.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alnoren.quizgame.idle
import com.cs.bd.ad.manager.extend.AdSdk
import com.pelviren.ex.R
import com.pelviren.ex.ab.ConfigManager
import com.pelviren.ex.ui.dialog.ExSplashAdDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ExMainActivityTest {

    @Before
    fun setUp() {
        // Both values are global, so they are reset before every test to the defaults: second ad
        // on and ads filled.
        ConfigManager.saveConfig(1161, "{}")
        AdSdk.fill = true
    }

    private fun start(position: Int = 0): ExMainActivity {
        val intent = Intent().putExtra(ExMainActivity.EXTRA_POSITION, position)
        // idle() after setup delivers the ad loads' posted answers, so the ads are in their
        // containers before the test looks.
        return Robolectric.buildActivity(ExMainActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as ExSplashAdDialog

    /**
     * Gives null when the container is empty, since ViewGroup.getChildAt returns null for an index
     * out of range.
     */
    private fun adIn(container: Int): View? = dialog().findViewById<android.view.ViewGroup>(container).getChildAt(0)

    /**
     * last() throws if no ad_close event has been logged.
     */
    private fun adCloseEvent() = ShadowLog.getLogsForTag("AppLog").map { it.msg }.last { it.startsWith("ad_close") }

    @Test
    fun secondAdFollowsTheFirstAndATapMovesItToTheMinWindow() {
        val activity = start()
        assertTrue(dialog().isShowing)
        assertEquals(R.style.ExSplashDialogAnimation, dialog().window!!.attributes.windowAnimations)
        assertEquals(Color.TRANSPARENT, (dialog().window!!.decorView.background as ColorDrawable).color)
        assertEquals("AD", (adIn(R.id.splash_first_ad_container) as android.widget.TextView).text)
        val secondAd = adIn(R.id.splash_second_ad_container)!!
        // The ad id is read before the tap, while the second ad helper still holds its current ad.
        val adId = ViewModelProvider(activity)[ExMainViewModel::class.java].secondAdHelper().currentAdBean()!!.adData.adId
        // A tap starts the min window and then closes the ad. The ad view must end up attached to
        // the activity's decor view, the dialog must be gone and the activity finishing, and the
        // close must log sid 1102 with that ad id.
        secondAd.performClick()
        idle()
        assertSame(activity.window.decorView, secondAd.parent)
        assertFalse(dialog().isShowing)
        assertTrue(activity.isFinishing)
        assertTrue(adCloseEvent(), adCloseEvent().contains("sid=1102, ad_id=$adId"))
    }

    @Test
    fun withoutTheSecondAdTheDialogClosesWithTheFirst() {
        // With second_ad set to false the second container stays empty, and closing the first ad
        // finishes the activity with sid 1101.
        ConfigManager.saveConfig(1161, "{\"second_ad\":false}")
        val activity = start()
        assertEquals(null, adIn(R.id.splash_second_ad_container))
        adIn(R.id.splash_first_ad_container)!!.performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertTrue(adCloseEvent(), adCloseEvent().contains("sid=1101"))
    }

    @Test
    fun otherPositionsUseTheOtherHelpers() {
        start(1)
        adIn(R.id.splash_second_ad_container)!!.performClick()
        // No idle() is needed here because the click logs ad_close straight away.
        assertTrue(adCloseEvent(), adCloseEvent().contains("sid=1104"))
    }

    @Test
    fun activityFinishesWhenTheFirstAdFailsToLoad() {
        AdSdk.fill = false
        // With the fill off, the first load answers null and the activity is already finishing
        // after setup.
        assertTrue(start().isFinishing)
        AdSdk.fill = true
    }
}
