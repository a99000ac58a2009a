/*
 * The Gson target for one module's config, whose single field is serialized as x.
 */
package com.alnoren.quizgame.config.bean

import com.google.gson.annotations.SerializedName

class AdConfigBean {

    @SerializedName("x")
    private var taskAnimTypes: String? = null

    // "2", the task adapter's own default, when the config has no value
    fun taskAnimTypes(): String = taskAnimTypes ?: "2"
}
