/*
 * Checks the JSON that Gson writes for the network request beans: field names, fixed values, and
 * values taken from AppLog and from preferences.
 */
package com.alnoren.quizgame.net.bean

import com.alnoren.quizgame.common.pref.PrefHelper
import com.bytedance.applog.AppLog
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestBeansTest {

    @Test
    fun beansSerialiseToTheirJsonNames() {
        // The tracking values are stored before UserSource is built. Fields with no stored value
        // come out as empty strings in the expected JSON.
        PrefHelper.edit().putString("key_tracking_media_channel", "video").putString("key_tracking_campaign_id", "7").apply()
        val gson = Gson()
        // AppLog.getDid() is random for each process, so the expected string is built from it
        // rather than written out.
        assertEquals("{\"bd_did\":\"${AppLog.getDid()}\"}", gson.toJson(DetectParamBean()))
        assertEquals("{\"download_channel\":\"local\"}", gson.toJson(RegisterRiskParam()))
        assertEquals("{\"activity_id\":\"1\"}", gson.toJson(RiskParam().apply { activityId = "1" }))
        assertEquals(
            "{\"media_channel\":\"video\",\"advertiser_id\":\"\",\"campaign_id\":\"7\",\"campaign_name\":\"\",\"ad_id\":\"\",\"ad_name\":\"\"}",
            gson.toJson(UserSource())
        )
    }
}
