/*
 * Shows toasts and keeps one shared fast-click check.
 */
package com.alnoren.quizgame.util

import android.widget.Toast
import com.alnoren.quizgame.common.QuizAppState

object ToastUtil {

    private var lastClickTime = 0L

    // True within 500 ms of the last call; the first call is never fast
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        val fast = lastClickTime != 0L && now - lastClickTime < 500
        // Stamped on every call, fast or not, so steady taps under 500 ms apart keep counting as
        // fast.
        lastClickTime = now
        return fast
    }

    fun showToast(resId: Int, duration: Int) {
        // Uses the app context, so no activity is needed.
        Toast.makeText(QuizAppState.getContext(), resId, duration).show()
    }
}
