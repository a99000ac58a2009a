/*
 * Tests the three-meals dialog and TaskPackRepository against a clock set to one hour of a fixed
 * day. openDialog() sets the hour, starts the task page and taps row 2, then expects the latest
 * dialog to be a ThreeMealsDialog. The tests then check pack states, the coin balance, a stored
 * cash-in value, the loading view and toasts. AdSdk.fill is the switch that makes ad loads succeed
 * or come back empty.
 */
package com.alnoren.quizgame.dialog

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.alnoren.quizgame.R
import com.alnoren.quizgame.common.pref.PrefHelper
import com.alnoren.quizgame.function.coin.CoinConfig
import com.alnoren.quizgame.function.task.TaskManager
import com.alnoren.quizgame.function.task.pack.TaskPackRepository
import com.alnoren.quizgame.startTaskPage
import com.alnoren.quizgame.tap
import com.alnoren.quizgame.idle
import com.cs.bd.ad.manager.extend.AdSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

// TimeUtil is instrumented so that its clock is Robolectric's, which each test sets to an hour
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.alnoren.quizgame.common.util"])
class ThreeMealsDialogTest {

    @Before
    fun setUp() {
        // TaskManager and AdSdk are process-wide objects, so both are reset here. Otherwise a test
        // that turned the fill off would leave later ad loads empty.
        TaskManager.invalidate()
        AdSdk.fill = true
    }

    // A dialog left showing would still observe the ad repository in the next test
    @After
    fun tearDown() {
        ShadowDialog.getLatestDialog()?.dismiss()
    }

    private fun at(hour: Int) {
        // Only the hour matters to the tests. Minute 30 keeps the time well inside that hour.
        SystemClock.setCurrentTimeMillis(Calendar.getInstance().apply { set(2026, 11, 15, hour, 30) }.timeInMillis)
    }

    /**
     * The `!!` throws if user data or coin info has not been loaded yet.
     */
    private fun coins() = TaskManager.userModel.userData.value!!.coinInfoData.value!!.existingCoin

    private fun openDialog(hour: Int): ThreeMealsDialog {
        at(hour)
        val rows = startTaskPage()
        tap(rows.getChildAt(2))
        // The cast throws if the tap opened no dialog or a dialog of another type.
        return ShadowDialog.getLatestDialog() as ThreeMealsDialog
    }

    /**
     * Each meal item has its own btn_action, so the lookup is scoped to the item first.
     */
    private fun ThreeMealsDialog.action(item: Int) = findViewById<View>(item).findViewById<TextView>(R.id.btn_action)

    @Test
    fun packStatesFollowTheHourAndTodaysClaims() {
        at(12)
        TaskPackRepository.preload()
        val (breakfast, lunch, dinner) = TaskPackRepository.packs
        // At hour 12 the states read breakfast 1, lunch 3, dinner 0. Claiming lunch and calling
        // preload again recomputes them to 1, 0, 0, so only the claimed pack changes.
        assertEquals(listOf(1, 3, 0), listOf(breakfast, lunch, dinner).map { it.stateData.value })
        TaskPackRepository.claim(lunch)
        TaskPackRepository.preload()
        assertEquals(listOf(1, 0, 0), listOf(breakfast, lunch, dinner).map { it.stateData.value })
    }

    @Test
    fun packInItsHoursIsClaimedAtATap() {
        val dialog = openDialog(6)
        assertEquals(listOf("Claim", "Not now", "Not now"),
            listOf(R.id.item_breakfast, R.id.item_lunch, R.id.item_dinner).map { dialog.action(it).text.toString() })
        // Only the claimable button is expected to carry an animation.
        assertNotNull(dialog.action(R.id.item_breakfast).animation)
        dialog.action(R.id.item_breakfast).performClick()
        assertEquals(300, coins())
        assertEquals(0, TaskPackRepository.packs[0].stateData.value)
        val rows = TaskManager.tasksOf(0)!!
        // Row 2 of task list 0 is the three-meals task. One claim moves its state to 3.
        assertEquals(3, rows[2].state)
        val balanceKey = "key_cash_in_${CoinConfig.cashInKey()}_${CoinConfig.cashInTarget()}"
        // Waits up to 50 × 20 ms, about 1 s, because the stored balance may not be written yet
        // when the click returns.
        repeat(50) { if (PrefHelper.get().getInt(balanceKey, 0) == 0) Thread.sleep(20) }
        assertEquals(300, PrefHelper.get().getInt(balanceKey, 0))
        dialog.findViewById<View>(R.id.btn_close).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun missedPackIsClaimedAfterTheRewardVideo() {
        val dialog = openDialog(12)
        dialog.action(R.id.item_breakfast).performClick()
        // The loading view shows straight away because AdSdk.loadAd answers in a message posted to
        // the main looper. idle() delivers that message.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.loading_view).visibility)
        idle()
        assertEquals(300, coins())
        assertEquals(View.INVISIBLE, dialog.findViewById<View>(R.id.loading_view).visibility)
    }

    @Test
    fun noFillShowsTheLoadFailureAndAFailedShowTheTips() {
        val dialog = openDialog(12)
        // The fill is turned off only after the dialog is open, so just the claim's own load comes
        // back empty.
        AdSdk.fill = false
        dialog.action(R.id.item_breakfast).performClick()
        idle()
        assertEquals(dialog.context.getString(R.string.reward_ad_load_fail), ShadowToast.getTextOfLatestToast())
        assertEquals(View.INVISIBLE, dialog.findViewById<View>(R.id.loading_view).visibility)
        AdSdk.fill = true
        dialog.action(R.id.item_breakfast).performClick()
        // Finishing the activity before idle() means showAd sees isFinishing and reports a failed
        // show. That failure gives the tips toast and no coins.
        dialog.activity.finish()
        idle()
        assertEquals(dialog.context.getString(R.string.watch_reward_ad_tips_offline_bonus), ShadowToast.getTextOfLatestToast())
        assertEquals(0, coins())
    }
}
