/*
 * Carries the store channel from AppUtils.getStore, looked up at construction and serialized as
 * download_channel.
 */
package com.alnoren.quizgame.net.bean

import com.google.gson.annotations.SerializedName
import com.alnoren.quizgame.common.QuizAppState
import com.alnoren.quizgame.common.utils.AppUtils

class RegisterRiskParam {

    @SerializedName("download_channel")
    var downloadChannel: String = AppUtils.getStore(QuizAppState.getContext())
}
