/*
 * Sends task-page and three-meals events to AppLog, each with its values as a map.
 */
package com.alnoren.quizgame.statistic

import com.bytedance.applog.AppLog

object TaskStatsReporter {

    object TaskReporter {

        fun reportShow(kind: Int, gold: String) {
            AppLog.onEvent("task_show", mapOf("kind" to kind, "gold" to gold))
        }

        /**
         * The same fields as reportShow, under the click event name.
         */
        fun reportClick(kind: Int, gold: String) {
            AppLog.onEvent("task_click", mapOf("kind" to kind, "gold" to gold))
        }

        // The three-meals dialog's events
        fun reportShow(obj: Int, entrance: Int, entranceType: Int) {
            AppLog.onEvent("three_meals_show", mapOf("obj" to obj, "entrance" to entrance, "entrance_type" to entranceType))
        }

        fun reportClaim(obj: Int, entrance: Int, entranceType: Int) {
            AppLog.onEvent("three_meals_claim", mapOf("obj" to obj, "entrance" to entrance, "entrance_type" to entranceType))
        }

        /**
         * Only the entrance type goes with the close event.
         */
        fun reportClose(entranceType: Int) {
            AppLog.onEvent("three_meals_close", mapOf("entrance_type" to entranceType))
        }
    }
}
