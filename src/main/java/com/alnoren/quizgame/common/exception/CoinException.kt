/*
 * Thrown by CoinOptModel when asked to grant zero or negative coins.
 */
package com.alnoren.quizgame.common.exception

class CoinException(message: String) : Exception(message)
