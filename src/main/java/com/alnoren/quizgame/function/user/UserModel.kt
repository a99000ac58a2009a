/*
 * Keeps the user's id and coin balance in prefs and offers them as LiveData. loadUserData builds
 * userData around the coin LiveData, which rewardCoins then updates.
 */
package com.alnoren.quizgame.function.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alnoren.quizgame.common.pref.PrefHelper
import java.util.UUID

class UserModel {

    val userData = MutableLiveData<UserData?>()

    private val coinInfo = MutableLiveData<CoinInfo?>()

    // The game server's registration is not in this source: the user id is made once and kept
    fun loadUserData() {
        val userId = PrefHelper.get().getString(KEY_USER_ID, null)
            ?: UUID.randomUUID().toString().also { PrefHelper.edit().putString(KEY_USER_ID, it).apply() }
        coinInfo.value = CoinInfo(PrefHelper.get().getInt(KEY_COINS, 0))
        // UserData holds coinInfo itself, so its coinInfoData follows later rewards without a new
        // UserData.
        userData.value = UserData(userId, coinInfo)
    }

    fun rewardCoins(coins: Int, type: Int) {
        // Reads the stored balance, not coinInfo, so it works even before loadUserData; with 1000
        // stored, 200 coins makes 1200.
        val existingCoin = PrefHelper.get().getInt(KEY_COINS, 0) + coins
        PrefHelper.edit().putInt(KEY_COINS, existingCoin).apply()
        coinInfo.value = CoinInfo(existingCoin)
    }

    companion object {
        private const val KEY_USER_ID = "key_server_user_id"
        private const val KEY_COINS = "key_existing_coin"
    }
}

class UserData(val serverUserId: String, val coinInfoData: LiveData<CoinInfo?>)

class CoinInfo(val existingCoin: Int) {

    /**
     * 10,000 coins make 1.0, so 1200 coins give 0.12.
     */
    val existingCoinToMoney: Double
        get() = existingCoin / 10000.0
}
