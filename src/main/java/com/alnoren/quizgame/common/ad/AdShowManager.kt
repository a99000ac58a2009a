/*
 * Shows a show task's ad on its activity, with no container.
 */
package com.alnoren.quizgame.common.ad

import com.cs.bd.ad.manager.extend.AdSdk

object AdShowManager {

    fun show(task: AdShowTask) {
        AdSdk.showAd(task.activity, task.adInstance, null)
    }
}
