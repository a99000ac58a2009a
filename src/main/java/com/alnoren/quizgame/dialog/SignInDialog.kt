/*
 * The sign-in bonus dialog. It shows the streak day and reward from info; its button records
 * today's sign-in and hands the reward to bonusCallback.
 */
package com.alnoren.quizgame.dialog

import android.app.Activity
import com.alnoren.quizgame.R
import com.alnoren.quizgame.common.dialog.BaseDialog
import com.alnoren.quizgame.function.task.TaskManager
import com.alnoren.quizgame.function.task.bean.SignInInfo
import com.alnoren.quizgame.function.task.dialog.TaskDialogs

class SignInDialog(
    activity: Activity, serverUserId: String, tag: String, entranceType: Int, info: SignInInfo,
    bonusCallback: (Int) -> Unit, closeCallback: () -> Unit
) : BaseDialog<SignInDialog>(activity, tag) {

    init {
        // The claim runs before bindBonusDialog's sync, so the sign-in task already reads as done
        // when the list reloads.
        TaskDialogs.bindBonusDialog(this, context.getString(R.string.sign_in_desc, info.days, info.reward), R.string.sign_in) {
            TaskManager.globalViewModel.signIn()
            bonusCallback(info.reward)
        }
        // Every dismissal, the button's included, calls closeCallback.
        setOnDismissListener { closeCallback() }
    }
}
