/*
 * Gives the app's one private SharedPreferences file, which every pref read and write goes
 * through.
 */
package com.alnoren.quizgame.common.pref

import android.content.Context
import android.content.SharedPreferences
import com.alnoren.quizgame.common.QuizAppState

object PrefHelper {

    fun get(): SharedPreferences = QuizAppState.getContext().getSharedPreferences("quiz_game", Context.MODE_PRIVATE)

    fun edit(): SharedPreferences.Editor = get().edit()
}
