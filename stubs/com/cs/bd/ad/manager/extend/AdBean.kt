// Stand-in for the ad network's types (the network is not rebuilt): a loaded ad, its data and the listener
// for its events.
package com.cs.bd.ad.manager.extend

class AdBean(val moduleId: Int, val adData: AdData) {

    var listener: AdListener? = null
}

class AdData(val adId: String, val adObj: Any)

interface AdListener {

    fun onAdShowed() {}

    fun onAdRewarded() {}

    fun onAdShowFailed() {}

    fun onAdClosed() {}
}
