/*
 * Holds the shared steps the task-page tests use to advance the looper, to tap past the click
 * guard and to open the task list.
 */
package com.alnoren.quizgame

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Moves the main looper's clock forward by millis and runs every message that falls due.
 */
fun idle(millis: Long = 500) = ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)

// A tap that the task page's 500 ms fast-click guard lets through
fun tap(view: View) {
    Thread.sleep(600)
    view.performClick()
    idle()
}

fun startTaskPage(): RecyclerView {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idle()
    return activity.findViewById(R.id.daily_task_recycler_view)
}
