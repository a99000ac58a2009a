/*
 * A plain progress bar that layouts can use by its own name.
 */
package com.alnoren.quizgame.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class LoadingView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs)
