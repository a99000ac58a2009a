/*
 * One meal pack: its type, reward and hour window, with a LiveData state that rows observe.
 */
package com.alnoren.quizgame.function.task.pack

import androidx.lifecycle.MutableLiveData

// A meal's pack, claimable from startHour until endHour; state 0 none to claim, 1 or 2 missed (a
// video makes it up), 3 claimable
class TaskPack(val type: Int, private val reward: Int, val startHour: Int, val endHour: Int) {

    /**
     * Stays 0 until TaskPackRepository.preload sets it from the hour.
     */
    val stateData = MutableLiveData(0)

    fun getRewardAmount() = reward
}
