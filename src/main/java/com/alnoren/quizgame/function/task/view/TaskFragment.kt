/*
 * The task page's fragment. Its whole view is a TaskPageView, set up once the view exists and
 * refreshed on every resume.
 */
package com.alnoren.quizgame.function.task.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alnoren.quizgame.BaseAppFragment

class TaskFragment : BaseAppFragment() {

    override val pageName = "task"

    /**
     * The view is built in code, which is why onViewCreated and onResume can cast it back.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TaskPageView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as TaskPageView).init(this)
    }

    /**
     * Runs on every resume, including the first one after onViewCreated's init.
     */
    override fun onResume() {
        super.onResume()
        (requireView() as TaskPageView).refresh()
    }
}
