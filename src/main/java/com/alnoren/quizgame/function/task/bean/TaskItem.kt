/*
 * One row of the task list; TaskManager computes its state.
 */
package com.alnoren.quizgame.function.task.bean

// type 0 is the daily list; kind 1 sign-in, 2 envelope, 3 three meals; state 1 can be done, 3 done today
class TaskItem(val type: Int, val kind: Int, val title: String, val bonus: Int, val isVideo: Boolean) {

    /**
     * Starts at 1 and is overwritten by TaskManager from prefs and the pack states.
     */
    var state = 1
}
