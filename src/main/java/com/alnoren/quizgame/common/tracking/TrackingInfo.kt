/*
 * Reads attribution values from prefs, each stored under its name prefixed with key_tracking_.
 */
package com.alnoren.quizgame.common.tracking

import com.alnoren.quizgame.common.pref.PrefHelper

// The attribution values kept in prefs; empty when none came
object TrackingInfo {

    fun mediaChannel() = value("media_channel")

    fun advertiserId() = value("advertiser_id")

    fun campaignId(): String? = value("campaign_id")

    fun campaignName() = value("campaign_name")

    fun adId() = value("ad_id")

    fun adName() = value("ad_name")

    /**
     * A missing key gives the empty string, so no getter returns null.
     */
    private fun value(key: String): String = PrefHelper.get().getString("key_tracking_$key", null) ?: ""
}
