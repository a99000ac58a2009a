/*
 * Binds one task row. setContext must come before setTask, which fills the title, bonus and action
 * word from the task and sends row clicks to the delegate.
 */
package com.alnoren.quizgame.databinding

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alnoren.quizgame.R
import com.alnoren.quizgame.function.task.bean.TaskItem
import com.alnoren.quizgame.function.task.view.TaskPageView

class NewsTaskItemBinding private constructor(private val root: View) {

    /**
     * This is lateinit, so calling setTask before setContext throws.
     */
    private lateinit var context: Context

    private var delegate: TaskPageView.ActionDelegate? = null

    fun setContext(context: Context) {
        this.context = context
    }

    fun setTask(task: TaskItem) {
        root.findViewById<TextView>(R.id.txt_title).text = task.title
        // The bonus goes through the task_bonus string, with the task's bonus as its argument.
        root.findViewById<TextView>(R.id.txt_bonus).text = context.getString(R.string.task_bonus, task.bonus)
        // State 3 means done today and shows the done word; any other state shows go.
        root.findViewById<TextView>(R.id.txt_action).setText(if (task.state == 3) R.string.task_done else R.string.task_go)
        // The lambda reads delegate when the row is clicked, so a delegate set after setTask is
        // still used. With no delegate the click does nothing.
        root.setOnClickListener { delegate?.dispatchClick(task) }
    }

    fun setDelegate(delegate: TaskPageView.ActionDelegate) {
        this.delegate = delegate
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = NewsTaskItemBinding(view)
    }
}
