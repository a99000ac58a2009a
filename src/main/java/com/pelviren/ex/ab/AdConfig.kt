/*
 * The Gson target for the ex module's ad switches.
 */
package com.pelviren.ex.ab

import com.google.gson.annotations.SerializedName

class AdConfig {

    @SerializedName("animation")
    private var animation: Boolean? = null

    @SerializedName("second_ad")
    private var secondAd: Boolean? = null

    // Both are on when no config came
    fun isAnimationEnabled() = animation != false

    fun isSecondAdEnabled() = secondAd != false
}
