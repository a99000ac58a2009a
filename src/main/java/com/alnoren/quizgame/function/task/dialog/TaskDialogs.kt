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
        return Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.dialog_task_bonus)
            findViewById<TextView>(R.id.txt_bonus_desc).text = context.getString(R.string.envelope_desc, ENVELOPE_COINS)
            findViewById<Button>(R.id.btn_bonus).setText(R.string.envelope_open)
            findViewById<Button>(R.id.btn_bonus).setOnClickListener {
                TaskManager.userModel.rewardCoins(ENVELOPE_COINS, 31)
                PrefHelper.edit().putString(KEY_ENVELOPE_DAY, TimeUtil.dayKey()).apply()
                TaskSyncManager.sync()
                dismiss()
            }
        }
    }
}
