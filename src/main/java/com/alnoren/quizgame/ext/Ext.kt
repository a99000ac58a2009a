/*
 * Small view and toast helpers.
 */
package com.alnoren.quizgame.ext

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Toast
import com.alnoren.quizgame.util.ToastUtil

// Blinks the view until its animation is cleared
fun flash(view: View) {
    // Alpha fades from full to 0.3 and back, each half taking 500 ms.
    view.startAnimation(AlphaAnimation(1f, 0.3f).apply {
        duration = 500
        repeatMode = Animation.REVERSE
        repeatCount = Animation.INFINITE
    })
}

/**
 * Shows a short toast of a string resource through ToastUtil.
 */
fun showToast(resId: Int) {
    ToastUtil.showToast(resId, Toast.LENGTH_SHORT)
}
