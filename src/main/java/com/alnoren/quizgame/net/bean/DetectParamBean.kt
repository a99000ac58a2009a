/*
 * Carries the AppLog device ID, read when each instance is built.
 */
package com.alnoren.quizgame.net.bean

import com.bytedance.applog.AppLog
import com.google.gson.annotations.SerializedName

class DetectParamBean {
    @SerializedName("bd_did")
    var bdDid: String? = AppLog.getDid()
}
