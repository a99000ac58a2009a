/*
 * Base of the app's dialogs. A subclass lets the back key cancel the dialog by overriding
 * isBackCancelable.
 */
package com.alnoren.quizgame.common.dialog

import android.app.Activity
import android.os.Bundle
import com.pelviren.ex.ui.dialog.ExBaseDialog

// A dialog that is its own lifecycle owner, as the ex module's dialogs are, but not full screen
open class BaseDialog<T>(val activity: Activity, tag: String) : ExBaseDialog(activity) {

    override val isFullScreen: Boolean
        get() = false

    open fun isBackCancelable() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate, so by default the dialog cannot be cancelled with the back key.
        setCancelable(isBackCancelable())
    }
}
