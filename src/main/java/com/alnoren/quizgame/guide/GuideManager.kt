/*
 * Shows one guide tip as a long toast and keeps it, so hideTips can cancel it.
 */
package com.alnoren.quizgame.guide

import android.widget.Toast
import com.alnoren.quizgame.common.QuizAppState

object GuideManager {

    private var tips: Toast? = null

    fun showTips(position: Int, resId: Int, serverUserId: String) {
        // Replaces the held toast; an earlier one is no longer held and stays up until it times
        // out.
        tips = Toast.makeText(QuizAppState.getContext(), resId, Toast.LENGTH_LONG).apply { show() }
    }

    fun hideTips() {
        tips?.cancel()
        tips = null
    }
}
