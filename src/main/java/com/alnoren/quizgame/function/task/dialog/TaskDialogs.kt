/*
 * Builds the task bonus dialogs. The envelope and sign-in dialogs share one layout, filled by
 * bindBonusDialog, whose button runs the claim, then TaskSyncManager.sync, then dismisses.
 */
package com.alnoren.quizgame.function.task.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.alnoren.quizgame.R
import com.alnoren.quizgame.common.pref.PrefHelper
import com.alnoren.quizgame.common.util.TimeUtil
import com.alnoren.quizgame.function.task.TaskManager
import com.alnoren.quizgame.sync.TaskSyncManager

object TaskDialogs {

    const val ENVELOPE_COINS = 200
    const val KEY_ENVELOPE_DAY = "key_envelope_day"

    // Null until the user data is loaded
    fun buildEnvelopeDialog(activity: Activity, pageName: String): Dialog? {
        TaskManager.userModel.userData.value ?: return null
        return Dialog(activity).also {
            // The description is formatted with ENVELOPE_COINS, so it shows 200.
            bindBonusDialog(it, activity.getString(R.string.envelope_desc, ENVELOPE_COINS), R.string.envelope_open) {
                // Adds 200 coins with reward type 31.
                TaskManager.userModel.rewardCoins(ENVELOPE_COINS, 31)
                // TaskManager.stateOf compares this day key to today, so the envelope task turns
                // to state 3 on the sync that follows.
                PrefHelper.edit().putString(KEY_ENVELOPE_DAY, TimeUtil.dayKey()).apply()
            }
        }
    }

    // Fills the bonus layout of the sign-in and envelope dialogs: its button claims, brings the
    // task list in line and closes the dialog
    fun bindBonusDialog(dialog: Dialog, desc: String, action: Int, claim: () -> Unit) {
        // Must come before setContentView: Android rejects window features requested after content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_task_bonus)
        dialog.findViewById<TextView>(R.id.txt_bonus_desc).text = desc
        // action is a string resource id for the button's text.
        dialog.findViewById<Button>(R.id.btn_bonus).setText(action)
        dialog.findViewById<Button>(R.id.btn_bonus).setOnClickListener {
            // The claim goes first because sync reads the prefs it writes, so the task list shows
            // the task as done before the dialog closes.
            claim()
            TaskSyncManager.sync()
            dialog.dismiss()
        }
    }
}
