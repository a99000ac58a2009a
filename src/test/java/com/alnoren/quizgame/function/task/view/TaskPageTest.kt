/*
 * Tests the daily task page: the row texts, the show events written to the log, once-a-day claims,
 * the fast-click guard, which bonus text shakes under config 1167, and the dividers. setUp resets
 * TaskManager and stores "{}" for config 1167 before the page is started. The helpers read the
 * texts of laid-out rows by child position and read the coin balance from TaskManager.
 */
package com.alnoren.quizgame.function.task.view

import android.animation.ObjectAnimator
import android.graphics.Canvas
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alnoren.quizgame.R
import com.alnoren.quizgame.config.AdConfigManager
import com.alnoren.quizgame.function.task.TaskManager
import com.alnoren.quizgame.idle
import com.alnoren.quizgame.startTaskPage
import com.alnoren.quizgame.tap
import com.alnoren.quizgame.util.ToastUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TaskPageTest {

    private lateinit var rows: RecyclerView

    @Before
    fun setUp() {
        TaskManager.invalidate()
        // This is saved before startTaskPage so the adapter sees it when the rows are first bound.
        AdConfigManager.getInstance().saveConfig(1167, "{}")
        rows = startTaskPage()
    }

    /**
     * getChildAt counts attached views, so this assumes all three rows are on screen.
     */
    private fun text(row: Int, id: Int) = rows.getChildAt(row).findViewById<TextView>(id).text.toString()

    private fun coins() = TaskManager.userModel.userData.value!!.coinInfoData.value!!.existingCoin

    // Taps a row, then the button of the dialog it opens
    private fun claim(row: Int) {
        tap(rows.getChildAt(row))
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_bonus).performClick()
        idle()
    }

    @Test
    fun pageListsTheDailyTasksAndLogsTheirShows() {
        assertEquals(listOf("Daily sign-in", "Daily envelope", "Three meals a day"), (0..2).map { text(it, R.id.txt_title) })
        assertEquals(listOf("+100 coins", "+200 coins", "+1200 coins"), (0..2).map { text(it, R.id.txt_bonus) })
        assertEquals("Go", text(0, R.id.txt_action))
        val shows = ShadowLog.getLogsForTag("AppLog").map { it.msg }.filter { it.startsWith("task_show") }
        // AppLog writes each event as "name {params}" under the tag AppLog. The test parses the
        // kind value from the first three task_show events and expects 1, 2, 3 in row order.
        assertEquals(listOf(1, 2, 3), shows.take(3).map { it.substringAfter("kind=").substringBefore(",").toInt() })
    }

    @Test
    fun signInAndEnvelopeAddTheirCoinsOnceADay() {
        val received = listOf(R.string.sign_in_error_received, R.string.daily_envelope_error_received)
        // The totals add up: sign-in gives 100 and the envelope adds 200, making 300.
        for ((row, total) in listOf(0 to 100, 1 to 300)) {
            claim(row)
            assertEquals(total, coins())
            assertEquals("Done", text(row, R.id.txt_action))
            // A second tap after the claim only shows the "already received" toast for that row.
            tap(rows.getChildAt(row))
            assertEquals(rows.context.getString(received[row]), ShadowToast.getTextOfLatestToast())
        }
        // There is no pause before this click, so it comes within 500 ms of the last tap. The
        // fast-click guard drops it and the toast count stays at 2.
        rows.getChildAt(1).performClick()
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun threeMealsOpensNothingBeforeUserDataLoads() {
        // With user data set to null, tapping three meals must open no dialog.
        TaskManager.userModel.userData.value = null
        tap(rows.getChildAt(2))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun fastClickIsAnyCallWithin500msOfTheLast() {
        Thread.sleep(600)
        assertFalse(ToastUtil.isFastClick())
        // Each call records its own time, so a second call straight after the first counts as
        // fast.
        assertTrue(ToastUtil.isFastClick())
        Thread.sleep(600)
        assertFalse(ToastUtil.isFastClick())
    }

    // Which bonus text shakes under each value of config 1167 (absent: "2")
    @Test
    fun configuredTaskShakes() {
        // The pairs give the row whose bonus text should shake. "{}" gives row 1, "3,1" row 0, "3"
        // row 2 and "a" row 1. For "" the index is -1, so getOrNull gives null and no running
        // animator is expected.
        val configs = listOf("{}" to 1, "{\"x\":\"3,1\"}" to 0, "{\"x\":\"3\"}" to 2, "{\"x\":\"a\"}" to 1, "{\"x\":\"\"}" to -1)
        // animator is a private field, read through reflection.
        val animator = TaskAdapter::class.java.getDeclaredField("animator").apply { isAccessible = true }
        for ((json, shaking) in configs) {
            AdConfigManager.getInstance().saveConfig(1167, json)
            // A fresh adapter is built for each config because the config is read when the adapter
            // binds. The TaskPageView is created only for its actionDelegate.
            val adapter = TaskAdapter(TaskManager.tasksOf(0)!!, TaskPageView(rows.context).actionDelegate)
            // Inflates three view-type-0 holders, binds them to positions 0, 1 and 2, and keeps
            // each holder's bonus text view.
            val bonusTexts = (0..2).map { adapter.inflateViewHolder(rows, 0).apply { adapter.bindTask(this, it) }.getBonusText() }
            // The result is null unless an animator exists and is still running, so a stopped
            // animation counts as no shake.
            val shake = (animator.get(adapter) as ObjectAnimator?)?.takeIf { it.isRunning }?.target
            assertEquals(json, bonusTexts.getOrNull(shaking), shake)
        }
    }

    @Test
    fun dividersSitInTheGapBetweenRows() {
        val lines = ArrayList<Float>()
        // The Canvas subclass draws nothing and records the startY of each line. Three rows should
        // give two lines.
        rows.getItemDecorationAt(0).onDraw(object : Canvas() {
            override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: android.graphics.Paint) {
                lines.add(startY)
            }
        }, rows, RecyclerView.State())
        assertEquals(2, lines.size)
        lines.forEachIndexed { i, y -> assertTrue(y > rows.getChildAt(i).bottom && y < rows.getChildAt(i + 1).top) }
    }
}
