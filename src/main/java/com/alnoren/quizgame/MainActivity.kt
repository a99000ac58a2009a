/*
 * Hosts the task page as the activity's whole content.
 */
package com.alnoren.quizgame

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alnoren.quizgame.function.task.view.TaskFragment

class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation the fragment manager restores the TaskFragment
        // itself, and replacing here would build a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, TaskFragment()).commit()
        }
    }
}
