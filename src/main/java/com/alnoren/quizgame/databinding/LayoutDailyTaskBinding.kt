/*
 * Binding for the daily-task layout, holding the action delegate and lifecycle owner that a page
 * sets on it.
 */
package com.alnoren.quizgame.databinding

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.alnoren.quizgame.function.task.view.TaskPageView

// The layout's variables; it binds neither of them, so they are only held
class LayoutDailyTaskBinding private constructor() {

    var actionDelegate: TaskPageView.ActionDelegate? = null

    var lifecycleOwner: LifecycleOwner? = null

    companion object {
        @JvmStatic
        fun bind(view: View) = LayoutDailyTaskBinding()
    }
}
