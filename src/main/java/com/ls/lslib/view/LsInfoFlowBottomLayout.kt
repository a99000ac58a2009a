/*
 * Frame layout that inflates the info-flow bottom content and moves itself to the top when swiped
 * upward. While it is not at the top, dispatchTouchEvent records the down position. On an upward
 * release past the threshold it sets isTop, saves its current y as startY and animates
 * translationY from 0 to -startY. animateDown reverses that with the same startY and clears isTop
 * at the end, and animationFinishListener gets true or false when either animation ends.
 */
package com.ls.lslib.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import com.cs.bd.commerce.util.DensityUtil
import com.ls.lslib.R

class LsInfoFlowBottomLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Y of the last down event, relative to this view.
     */
    private var touchDownY = 0F
    /**
     * Y position of the layout when the swipe was accepted; both animations use its negative as
     * the top offset.
     */
    private var startY = 0F
    /**
     * While true, touches pass through without swipe detection; it is set when the swipe is
     * accepted and cleared only when animateDown ends.
     */
    var isTop = false
    var animationFinishListener: ((top: Boolean) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_info_flow_bottom, this, true)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!isTop) {
            if (ev?.action == MotionEvent.ACTION_DOWN) {
                touchDownY = ev.y
            }
            // An upward swipe of more than 40dp moves the layout to the top
            if (ev?.action == MotionEvent.ACTION_UP) {
                // ev.y is relative to this view, so e.g. down at 300 and up at 150 is a 150px
                // upward move, accepted if it exceeds 40dp in pixels.
                if (touchDownY > ev.y && (Math.abs(touchDownY - ev.y) > DensityUtil.dp(40f))) {
                    isTop = true
                    touchDownY = 0F
                    startY = this.y
                    animateUp()
                    // Consuming the up event keeps child views from also handling the release.
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun animateUp() {
        // Moving by -startY brings the top edge to the parent's y of 0 when translationY was 0 as
        // startY was read.
        ObjectAnimator.ofFloat(this, "translationY", 0f, -startY).apply {
            duration = 200
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    animationFinishListener?.invoke(true)
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }
            })
            start()
        }
    }

    fun animateDown() {
        // Starts from -startY, so it relies on the value saved by the last upward swipe; isTop
        // stays true until the end, so swipes are ignored meanwhile.
        ObjectAnimator.ofFloat(this, "translationY", -startY, 0f).apply {
            duration = 200
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    isTop = false
                    animationFinishListener?.invoke(false)
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }
            })
            start()
        }
    }
}
