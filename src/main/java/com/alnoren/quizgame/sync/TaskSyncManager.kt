/*
 * Reloads the task states, then posts a refresh event.
 */
package com.alnoren.quizgame.sync

import com.alnoren.quizgame.common.event.LiveEvent
import com.alnoren.quizgame.function.task.TaskManager

// Brings the task list in line after a claim
object TaskSyncManager {

    fun sync() {
        TaskManager.reloadTasks()
        // Posted after reloadTasks, so observers see the states already updated.
        TaskManager.refreshEvent.value = LiveEvent(true)
    }
}
