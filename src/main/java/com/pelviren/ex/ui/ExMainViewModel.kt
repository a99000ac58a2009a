/*
 * Owns four ExAdHelpers for module ids 1101 to 1104, returned by the getters in that order.
 */
package com.pelviren.ex.ui

import androidx.lifecycle.ViewModel
import com.pelviren.ex.ad.ExAdHelper

// The splash's first and second ad helpers, for position 0 and for the others
class ExMainViewModel : ViewModel() {

    /**
     * Indexes 0 to 3 map to ids 1101 to 1104.
     */
    private val helpers = listOf(1101, 1102, 1103, 1104).map { ExAdHelper(it) }

    fun firstAdHelper() = helpers[0]

    fun secondAdHelper() = helpers[1]

    fun otherFirstAdHelper() = helpers[2]

    fun otherSecondAdHelper() = helpers[3]
}
