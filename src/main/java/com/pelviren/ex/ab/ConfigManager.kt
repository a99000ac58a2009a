/*
 * Parses config JSON into one AdConfig per id, held in memory only.
 */
package com.pelviren.ex.ab

import com.google.gson.Gson

// The A/B config as the config server sends it, kept by module id
object ConfigManager {

    private val configs = HashMap<Int, AdConfig>()

    /**
     * An unknown id gets a default AdConfig, with both switches on.
     */
    fun getConfig(id: Int): Any = configs[id] ?: AdConfig()

    fun saveConfig(id: Int, json: String) {
        configs[id] = Gson().fromJson(json, AdConfig::class.java)
    }
}
