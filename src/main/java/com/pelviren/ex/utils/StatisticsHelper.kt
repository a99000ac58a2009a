/*
 * Ad statistics helpers: reads an ad's id and sends ad-close events to AppLog.
 */
package com.pelviren.ex.utils

import com.bytedance.applog.AppLog
import com.cs.bd.ad.manager.extend.AdBean

object StatisticsHelper {

    fun getAdId(bean: AdBean) = bean.adData.adId

    fun uploadAdClose(pid: String, sid: String, adId: String) {
        // pid, sid and the ad id are all sent as strings.
        AppLog.onEvent("ad_close", mapOf("pid" to pid, "sid" to sid, "ad_id" to adId))
    }
}
