/*
 * Clock and day-key helpers; every daily reset compares day keys.
 */
package com.alnoren.quizgame.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {

    fun currentTime(): Long = System.currentTimeMillis()

    // The calendar day of a time, such as "20261215"
    fun dayKey(time: Long = currentTime()): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(time))
}
