/*
 * Holds the three meal packs and sets their states from the current hour and the claims kept in
 * prefs.
 */
package com.alnoren.quizgame.function.task.pack

import com.alnoren.quizgame.common.pref.PrefHelper
import com.alnoren.quizgame.common.util.TimeUtil
import java.util.Calendar

object TaskPackRepository {

    // Breakfast, lunch and dinner
    val packs = listOf(TaskPack(3, 300, 5, 10), TaskPack(2, 400, 11, 14), TaskPack(1, 500, 17, 21))

    fun preload() {
        // Hour of day, 0 to 23, in the device's time zone.
        val hour = Calendar.getInstance().apply { timeInMillis = TimeUtil.currentTime() }.get(Calendar.HOUR_OF_DAY)
        for (pack in packs) {
            pack.stateData.value = when {
                // Before the window, or already claimed today, gives 0. For an unclaimed lunch (11
                // to 14), 12 o'clock gives 3 and 15 gives 1 (missed); 14 itself already counts as
                // missed.
                hour < pack.startHour || PrefHelper.get().getString(claimKey(pack), null) == TimeUtil.dayKey() -> 0
                hour < pack.endHour -> 3
                else -> 1
            }
        }
    }

    fun claim(pack: TaskPack) {
        // Stamps today, so preload keeps this pack at 0 until the day turns.
        PrefHelper.edit().putString(claimKey(pack), TimeUtil.dayKey()).apply()
        pack.stateData.value = 0
    }

    /**
     * One key per meal type, such as key_three_meals_claimed_2 for lunch.
     */
    private fun claimKey(pack: TaskPack) = "key_three_meals_claimed_${pack.type}"
}
