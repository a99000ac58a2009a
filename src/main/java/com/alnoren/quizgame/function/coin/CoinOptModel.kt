/*
 * Grants coins into cash-in balances kept in prefs.
 */
package com.alnoren.quizgame.function.coin

import com.alnoren.quizgame.common.exception.CoinException
import com.alnoren.quizgame.common.pref.PrefHelper
import com.alnoren.quizgame.common.utils.Logger

class CoinOptModel {

    // Adds the coins to the cash-in balance kept under key and target
    fun grantCoins(coinType: String, coins: Int, desc: String, key: String, target: String) {
        // Zero or negative amounts throw CoinException before anything is written.
        if (coins <= 0) {
            throw CoinException("No $coinType to grant: $coins")
        }
        // With key coin and target wallet, this is key_cash_in_coin_wallet.
        val balanceKey = "key_cash_in_${key}_$target"
        // Adds to the stored balance, which is 0 when none is stored, so a first grant of 200
        // stores 200.
        PrefHelper.edit().putInt(balanceKey, PrefHelper.get().getInt(balanceKey, 0) + coins).apply()
        Logger.log("Coin", "$desc: +$coins $coinType")
    }
}
