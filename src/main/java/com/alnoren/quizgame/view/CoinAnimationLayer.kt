/*
 * A plain frame layout that hosts the coin animations.
 */
package com.alnoren.quizgame.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CoinAnimationLayer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
