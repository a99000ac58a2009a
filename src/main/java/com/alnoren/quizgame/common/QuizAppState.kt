/*
 * The application object, held statically so code without a view can reach an app context.
 */
package com.alnoren.quizgame.common

import android.app.Application
import android.content.Context

class QuizAppState : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: QuizAppState

        /**
         * Throws before onCreate has run, as instance is lateinit.
         */
        fun getContext(): Context = instance
    }
}
