// Stand-in for the ad SDK's splash ad type: the one member the project calls, and its listener.
package com.bytedance.msdk.api.splash

interface TTSplashAd {

    fun setMinWindowListener(listener: TTSplashMinWindowListener?)
}

interface TTSplashMinWindowListener {

    fun onMinWindowStart()
}
