/*
 * Pairs an activity with the loaded ad that AdShowManager shows on it.
 */
package com.alnoren.quizgame.common.ad

import android.app.Activity
import com.cs.bd.ad.manager.extend.AdBean

class AdShowTask(val activity: Activity, val adInstance: AdBean)
