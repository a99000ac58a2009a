package com.alnoren.quizgame.dialog

import android.app.Activity
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.alnoren.quizgame.R
import com.alnoren.quizgame.common.dialog.BaseDialog
import com.alnoren.quizgame.function.task.TaskManager
import com.alnoren.quizgame.function.task.bean.SignInInfo
import com.alnoren.quizgame.sync.TaskSyncManager

class SignInDialog(
    activity: Activity, serverUserId: String, tag: String, entranceType: Int, info: SignInInfo,
    bonusCallback: (Int) -> Unit, closeCallback: () -> Unit
) : BaseDialog<SignInDialog>(activity, tag) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_task_bonus)
        findViewById<TextView>(R.id.txt_bonus_desc).text = context.getString(R.string.sign_in_desc, info.days, info.reward)
        findViewById<Button>(R.id.btn_bonus).setText(R.string.sign_in)
        findViewById<Button>(R.id.btn_bonus).setOnClickListener {
            TaskManager.globalViewModel.signIn()
            bonusCallback(info.reward)
            TaskSyncManager.sync()
            dismiss()
        }
        setOnDismissListener { closeCallback() }
    }
}
