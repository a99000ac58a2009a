/*
 * The outcome of an ad load, carrying the position it was for.
 */
package com.alnoren.quizgame.common.event

sealed class LoadState(val position: Int) {

    class Success(position: Int) : LoadState(position)

    class Failed(position: Int) : LoadState(position)
}
