/*
 * Copies ad-attribution values from TrackingInfo when an instance is built, so later changes in
 * TrackingInfo don't reach an existing object. Gson writes them under snake_case keys.
 */
package com.alnoren.quizgame.net.bean

import com.google.gson.annotations.SerializedName
import com.alnoren.quizgame.common.tracking.TrackingInfo

class UserSource {
    @SerializedName("media_channel")
    var mediaChannel: String = TrackingInfo.mediaChannel()

    @SerializedName("advertiser_id")
    var advertiserId: String = TrackingInfo.advertiserId()

    /**
     * This is the only nullable field here.
     */
    @SerializedName("campaign_id")
    var campaignId: String? = TrackingInfo.campaignId()

    @SerializedName("campaign_name")
    var campaignName: String = TrackingInfo.campaignName()

    @SerializedName("ad_id")
    var adId: String = TrackingInfo.adId()

    @SerializedName("ad_name")
    var adName: String = TrackingInfo.adName()
}
