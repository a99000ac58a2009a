/*
 * Checks that LsInfoFlowBottomLayout moves to the top only after a long enough upward swipe, and
 * that animateDown() returns it to its first position. The finish listener must be called once for
 * each move, with true and then false.
 */
package com.ls.lslib.view

import android.app.Activity
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import com.alnoren.quizgame.idle
import com.cs.bd.commerce.util.DensityUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LsInfoFlowBottomLayoutTest {

    @Test
    fun upwardSwipeMovesItToTheTopAndAnimateDownBringsItBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = LsInfoFlowBottomLayout(activity, null)
        val calls = ArrayList<Boolean>()
        layout.animationFinishListener = { calls.add(it) }
        activity.setContentView(FrameLayout(activity).apply {
            addView(layout, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))
        })
        idle()
        // The starting y is read only after layout and idle(), when the view sits at the bottom of
        // its parent.
        val startY = layout.y
        fun swipe(dp: Float) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 100f, 0))
            // Both events carry the same time. The upward distance is converted from dp to pixels
            // so it means the same on any display density.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 100f - DensityUtil.dp(dp), 0))
            idle()
        }
        // A 30 dp swipe must not move the layout. A 50 dp swipe must bring it to the top, y = 0.
        swipe(30f)
        assertFalse(layout.isTop)
        swipe(50f)
        assertTrue(layout.isTop)
        assertEquals(0f, layout.y)
        layout.animateDown()
        idle()
        assertFalse(layout.isTop)
        assertEquals(startY, layout.y)
        // There are exactly two listener calls, true on reaching the top and false after
        // animateDown, so the short swipe called nothing.
        assertEquals(listOf(true, false), calls)
    }
}
