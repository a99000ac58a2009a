/*
 * Fixed names for the coin cash-in key and target.
 */
package com.alnoren.quizgame.function.coin

object CoinConfig {

    fun cashInKey() = "coin"

    fun cashInTarget() = "wallet"
}
