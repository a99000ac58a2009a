// Stand-in for the ad network's container view (the network is not rebuilt).
package com.cs.bd.ad.manager.extend

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NativeAdContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
