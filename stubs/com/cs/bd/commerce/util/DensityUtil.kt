// Stand-in for the commerce SDK's density helper: dp to px with the display's density.
package com.cs.bd.commerce.util

import android.content.res.Resources

object DensityUtil {

    fun dp(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
