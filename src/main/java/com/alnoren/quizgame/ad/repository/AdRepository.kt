/*
 * Keeps each position's loaded ad and a load-state LiveData per position. addTask runs a load,
 * files a ready ad and posts Success or Failed; a page that sees Success takes the ad with
 * getReadyAd.
 */
package com.alnoren.quizgame.ad.repository

import androidx.lifecycle.MutableLiveData
import com.alnoren.quizgame.ad.AdLoadTask
import com.alnoren.quizgame.common.ad.AdResult
import com.alnoren.quizgame.common.event.LiveEvent
import com.alnoren.quizgame.common.event.LoadState

object AdRepository {

    private val readyAds = HashMap<Int, AdResult>()
    /**
     * Made on first ask by getLoadStateLiveData, so observers may register before any load.
     */
    private val loadStates = HashMap<Int, MutableLiveData<LiveEvent<LoadState>>>()

    fun addTask(task: AdLoadTask) {
        task.run { bean ->
            val position = task.position
            if (bean != null) {
                readyAds[position] = AdResult(position, bean)
            }
            // Posted after the ad is stored, so an observer of Success finds it ready. A failure
            // leaves any earlier ready ad of that position in place.
            getLoadStateLiveData(position).value =
                LiveEvent(if (bean != null) LoadState.Success(position) else LoadState.Failed(position))
        }
    }

    /**
     * getOrPut returns the same LiveData for a position every time.
     */
    fun getLoadStateLiveData(position: Int) = loadStates.getOrPut(position) { MutableLiveData() }

    // Hands the ready ad out once
    fun getReadyAd(position: Int): AdResult? = readyAds.remove(position)
}
