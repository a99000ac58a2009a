/*
 * Interfaces a dialog's host implements: CoinAnimationHost lends its coin layer and dismisses
 * dialogs.
 */
package com.alnoren.quizgame.dialog

import com.alnoren.quizgame.view.CoinAnimationLayer

interface DialogHost {

    interface CoinAnimationHost {

        fun getCoinAnimationLayer(): CoinAnimationLayer

        fun dismissDialog(force: Boolean)
    }
}
