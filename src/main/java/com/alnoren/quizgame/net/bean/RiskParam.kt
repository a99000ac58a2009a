/*
 * Gson-mapped holder for an activity ID, type and operate time, all null until assigned.
 */
package com.alnoren.quizgame.net.bean

import com.google.gson.annotations.SerializedName

class RiskParam {
    @SerializedName("activity_id")
    var activityId: String? = null

    @SerializedName("activity_type")
    var activityType: String? = null

    @SerializedName("operate_time")
    var operateTime: String? = null
}
