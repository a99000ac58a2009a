// Stand-in for the analytics SDK, which no registry here serves: a device id made once a process,
// and events written to the log.
package com.bytedance.applog

import android.util.Log
import java.util.UUID

object AppLog {

    /**
     * This is a random UUID made once per process, whereas the real SDK gets its device id when it
     * registers with its service.
     */
    private val did = UUID.randomUUID().toString()

    fun getDid(): String = did

    fun onEvent(name: String, params: Map<String, Any?>) {
        Log.i("AppLog", "$name $params")
    }
}
