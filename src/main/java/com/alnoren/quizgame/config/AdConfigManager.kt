/*
 * Parses config JSON with Gson into one AdConfigBean per id, held in memory only.
 */
package com.alnoren.quizgame.config

import com.alnoren.quizgame.config.bean.AdConfigBean
import com.google.gson.Gson

// The A/B config as the config server sends it, kept by module id
class AdConfigManager private constructor() {

    private val configs = HashMap<Int, AdConfigBean>()

    /**
     * An unknown id gives a fresh default bean, so callers read the defaults until saveConfig has
     * stored one.
     */
    fun getConfigBean(id: Int): Any = configs[id] ?: AdConfigBean()

    fun saveConfig(id: Int, json: String) {
        // Replaces any earlier config for the id.
        configs[id] = Gson().fromJson(json, AdConfigBean::class.java)
    }

    companion object {
        private val instance = AdConfigManager()

        fun getInstance() = instance
    }
}
