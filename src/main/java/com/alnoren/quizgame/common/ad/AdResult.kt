/*
 * Ties a loaded AdBean to a position and passes its show events to one listener that can be
 * swapped.
 */
package com.alnoren.quizgame.common.ad

import com.cs.bd.ad.manager.extend.AdBean
import com.cs.bd.ad.manager.extend.AdListener

// A loaded ad of a position; forwards the network's events for it to listener
class AdResult(val position: Int, val adInstance: AdBean?) {

    var listener: SimpleAdResultListener? = null

    /**
     * The AdListener is set once, at construction, and reads listener on each event, so a listener
     * assigned later still gets the events. A null adInstance gets no events.
     */
    init {
        adInstance?.listener = object : AdListener {
            override fun onAdShowFailed() {
                listener?.onAdFailed()
            }

            override fun onAdRewarded() {
                listener?.onAdRewarded()
            }

            override fun onAdClosed() {
                listener?.onAdClosed()
            }
        }
    }

    /**
     * Every method does nothing, so callers override only the events they need.
     */
    open class SimpleAdResultListener {

        open fun onAdFailed() {}

        open fun onAdRewarded() {}

        open fun onAdClosed() {}
    }
}
