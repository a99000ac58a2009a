/*
 * Wraps a value posted through LiveData; getContent returns it on every call.
 */
package com.alnoren.quizgame.common.event

class LiveEvent<T>(val value: T) {

    fun getContent(): T = value
}
