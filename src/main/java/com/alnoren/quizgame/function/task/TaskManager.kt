/*
 * Holds the day's task list and the shared models. refreshAll loads the user and sign-in data,
 * builds the sign-in, envelope and three-meals tasks with their states, and stamps the day.
 * reloadTasks later recomputes each state and posts only the tasks that changed, through
 * taskUpdates. isStale tells when the day has turned, and invalidate forces the next load.
 */
package com.alnoren.quizgame.function.task

import androidx.lifecycle.MutableLiveData
import com.alnoren.quizgame.GlobalViewModel
import com.alnoren.quizgame.R
import com.alnoren.quizgame.common.QuizAppState
import com.alnoren.quizgame.common.event.LiveEvent
import com.alnoren.quizgame.common.pref.PrefHelper
import com.alnoren.quizgame.common.util.TimeUtil
import com.alnoren.quizgame.function.coin.CoinOptModel
import com.alnoren.quizgame.function.task.bean.TaskItem
import com.alnoren.quizgame.function.task.dialog.TaskDialogs
import com.alnoren.quizgame.function.task.pack.TaskPackRepository
import com.alnoren.quizgame.function.user.UserModel

object TaskManager {

    val userModel = UserModel()
    val globalViewModel = GlobalViewModel()
    val coinOptModel = CoinOptModel()

    val taskLoaded = MutableLiveData<Boolean>()
    val taskUpdates = MutableLiveData<TaskItem?>()
    val refreshEvent = MutableLiveData<LiveEvent<Boolean>?>()

    private val tasks = ArrayList<TaskItem>()
    /**
     * The day key of the last refreshAll. It is null after invalidate, so isStale is then true.
     */
    private var loadedDay: String? = null

    fun isStale() = loadedDay != TimeUtil.dayKey()

    fun invalidate() {
        loadedDay = null
        // Posts false so observers treat the list as not loaded.
        taskLoaded.value = false
    }

    fun refreshAll() {
        userModel.loadUserData()
        // Must run before the sign-in task below is built, since its reward reads signInInfo with
        // !!.
        globalViewModel.loadSignInInfo()
        val context = QuizAppState.getContext()
        // With packs of 300, 400 and 500 coins, this is 1200.
        val mealsBonus = TaskPackRepository.packs.sumOf { it.getRewardAmount() }
        // Cleared first, so a second refreshAll does not add the tasks twice.
        tasks.clear()
        tasks.add(TaskItem(0, 1, context.getString(R.string.task_sign_in), globalViewModel.signInInfo.value!!.reward, false))
        tasks.add(TaskItem(0, 2, context.getString(R.string.task_envelope), TaskDialogs.ENVELOPE_COINS, false))
        tasks.add(TaskItem(0, 3, context.getString(R.string.task_three_meals), mealsBonus, true))
        // The states are set before taskLoaded turns true, so the first render already has them.
        tasks.forEach { it.state = stateOf(it) }
        loadedDay = TimeUtil.dayKey()
        taskLoaded.value = true
    }

    /**
     * Only type 0, the daily list, exists; other types give null. The list returned is the live
     * one, not a copy.
     */
    fun tasksOf(type: Int): ArrayList<TaskItem>? = tasks.takeIf { type == 0 }

    fun getTaskList(type: Int): List<TaskItem>? = tasksOf(type)

    /**
     * Gives -1 when the task is not in the current list. TaskItem has no equals, so tasks are
     * matched by identity.
     */
    fun positionOf(task: TaskItem) = tasks.indexOf(task)

    fun reloadTasks() {
        for (task in tasks) {
            val state = stateOf(task)
            // Only changed tasks are posted. setValue dispatches at once, so observers see each
            // task before the loop moves on.
            if (state != task.state) {
                task.state = state
                taskUpdates.value = task
            }
        }
    }

    private fun stateOf(task: TaskItem): Int = when (task.kind) {
        1 -> if (globalViewModel.isSignedInToday()) 3 else 1
        2 -> if (PrefHelper.get().getString(TaskDialogs.KEY_ENVELOPE_DAY, null) == TimeUtil.dayKey()) 3 else 1
        else -> {
            // Preloading first makes the pack states match the current hour. The task stays open
            // while any pack is nonzero, missed ones included, and is done only when every pack
            // reads 0.
            TaskPackRepository.preload()
            if (TaskPackRepository.packs.any { it.stateData.value!! > 0 }) 1 else 3
        }
    }
}
