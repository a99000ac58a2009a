/*
 * Keeps the daily sign-in streak in prefs. loadSignInInfo works out today's streak day and reward
 * into signInInfo, and signIn stores that day under today's key.
 */
package com.alnoren.quizgame

import androidx.lifecycle.MutableLiveData
import com.alnoren.quizgame.common.pref.PrefHelper
import com.alnoren.quizgame.common.util.TimeUtil
import com.alnoren.quizgame.function.task.bean.SignInInfo

class GlobalViewModel {

    val signInInfo = MutableLiveData<SignInInfo?>()

    // The streak goes on from yesterday's sign-in and starts again after a gap or a full week
    fun loadSignInInfo() {
        val prefs = PrefHelper.get()
        // Signed in today keeps the stored day. Signed in yesterday on day 3 gives 3 % 7 + 1 = 4;
        // on day 7 it gives 7 % 7 + 1 = 1 again.
        val days = when (prefs.getString(KEY_SIGN_IN_DAY, null)) {
            TimeUtil.dayKey() -> prefs.getInt(KEY_SIGN_IN_DAYS, 1)
            TimeUtil.dayKey(TimeUtil.currentTime() - DAY_MILLIS) -> prefs.getInt(KEY_SIGN_IN_DAYS, 0) % 7 + 1
            else -> 1
        }
        // The reward is 100 coins for each day of the streak, so day 4 gives 400.
        signInInfo.value = SignInInfo(days, days * 100)
    }

    fun isSignedInToday() = PrefHelper.get().getString(KEY_SIGN_IN_DAY, null) == TimeUtil.dayKey()

    fun signIn() {
        // Does nothing until loadSignInInfo has filled signInInfo.
        val info = signInInfo.value ?: return
        PrefHelper.edit().putString(KEY_SIGN_IN_DAY, TimeUtil.dayKey()).putInt(KEY_SIGN_IN_DAYS, info.days).apply()
    }

    companion object {
        private const val KEY_SIGN_IN_DAY = "key_sign_in_day"
        private const val KEY_SIGN_IN_DAYS = "key_sign_in_days"
        private const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    }
}
