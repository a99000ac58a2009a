/*
 * Shows three meal packs from TaskPackRepository in a dialog and lets the user claim each pack's
 * reward, either at once or after a rewarded ad. All three item bindings share one PackBinder,
 * which records the tapped pack as selectedPack and then, by the pack's state, requests an ad or
 * claims directly. An ad is taken ready from AdRepository or loaded while adObserver waits on its
 * load state. When the ad reports a reward, claimBonus reports the claim, hands the pack to the
 * repository, refreshes the highlight, passes the reward amount to bonusObtainCallback and syncs.
 * Creating the dialog stores its enter time, and every dismissal reports a close.
 */
package com.alnoren.quizgame.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alnoren.quizgame.R
import com.alnoren.quizgame.ad.AdLoadTask
import com.alnoren.quizgame.ad.repository.AdRepository
import com.alnoren.quizgame.common.ad.AdResult
import com.alnoren.quizgame.common.ad.AdShowManager
import com.alnoren.quizgame.common.ad.AdShowTask
import com.alnoren.quizgame.common.dialog.BaseDialog
import com.alnoren.quizgame.common.event.LiveEvent
import com.alnoren.quizgame.common.event.LoadState
import com.alnoren.quizgame.common.pref.PrefHelper
import com.alnoren.quizgame.common.util.TimeUtil
import com.alnoren.quizgame.databinding.ThreeMealsADayItemBinding
import com.alnoren.quizgame.ext.flash
import com.alnoren.quizgame.ext.showToast
import com.alnoren.quizgame.function.task.pack.TaskPack
import com.alnoren.quizgame.function.task.pack.TaskPackRepository
import com.alnoren.quizgame.guide.GuideManager
import com.alnoren.quizgame.statistic.TaskStatsReporter.TaskReporter
import com.alnoren.quizgame.sync.TaskSyncManager
import com.alnoren.quizgame.view.CoinAnimationLayer
import com.alnoren.quizgame.view.LoadingView
import java.lang.ref.WeakReference

class ThreeMealsDialog(
    activity: Activity, tag: String, private val serverUserId: String,
    private val entranceType: Int,
    private val bonusObtainCallback: (Int) -> Unit
) :
    BaseDialog<ThreeMealsDialog>(activity, tag), DialogHost.CoinAnimationHost {

    /**
     * Ad slot used for every ready-ad lookup, load task and load-state check in this dialog; the
     * observer ignores events for other positions.
     */
    private val adPosition = 13

    init {
        // Window setup runs in init, before onCreate, so the no-title feature is requested ahead
        // of setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.three_meals_a_day_dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One binder serves all three items and keeps only a weak reference back to this dialog.
        val packBinder = PackBinder(this)
        val breakfastBinding = ThreeMealsADayItemBinding.bind(findViewById(R.id.item_breakfast))
        val lunchBinding = ThreeMealsADayItemBinding.bind(findViewById(R.id.item_lunch))
        val dinnerBinding = ThreeMealsADayItemBinding.bind(findViewById(R.id.item_dinner))
        // Indexes 0, 1 and 2 go to the breakfast, lunch and dinner items in that order, so the
        // list must hold at least three packs.
        val packs = TaskPackRepository.packs
        breakfastBinding.pack = packs[0]
        breakfastBinding.handler = packBinder
        // The lifecycle owner lets each item binding keep observing its pack's state while the
        // dialog is alive.
        breakfastBinding.lifecycleOwner = this
        lunchBinding.pack = packs[1]
        lunchBinding.handler = packBinder
        lunchBinding.lifecycleOwner = this
        dinnerBinding.pack = packs[2]
        dinnerBinding.handler = packBinder
        dinnerBinding.lifecycleOwner = this
        findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            dismiss()
        }
        updateHighlight()
        // Stores the current time under the last-enter key each time the dialog is created.
        saveEnterTime(TimeUtil.currentTime())
        // The close is reported on every dismissal, whether it comes from the close button, the
        // back key or dismissDialog.
        setOnDismissListener { TaskReporter.reportClose(getEntranceType()) }
    }

    // Highlights the action button of the pack with the highest state; on equal states the higher type wins
    private fun updateHighlight() {
        val packs = TaskPackRepository.packs
        var animPack : TaskPack? = null
        for (pack in packs) {
            // A later pack replaces the pick when its state is higher, or equal with a higher
            // type; e.g. states 2, 2, 1 with types 3, 2, 1 keep the type-3 pack, because the
            // second ties on state with a lower type. Every pack's state must already be set.
            if (animPack == null ||
                    (pack.stateData.value!! >= animPack.stateData.value!! &&
                            (pack.stateData.value != animPack.stateData.value || pack.type > animPack.type))) {
                animPack = pack
            }
        }
        animPack?.let {
            // A state of 0 or below means nothing to act on, so any running flash is stopped
            // instead.
            if (animPack.stateData.value!! > 0) {
                // Type 1 maps to the dinner item and type 3 to breakfast; any other type finds no
                // button.
                val view = when (animPack.type) {
                    1 -> findViewById<View>(R.id.item_dinner).findViewById<TextView>(R.id.btn_action)
                    2 -> findViewById<View>(R.id.item_lunch).findViewById<TextView>(R.id.btn_action)
                    3 -> findViewById<View>(R.id.item_breakfast).findViewById<TextView>(R.id.btn_action)
                    else -> null
                }
                // The flash restarts only when the target button changes, so repeated calls with
                // the same winner leave its animation running.
                if (activeButton != view) {
                    activeButton?.clearAnimation()
                    activeButton = view
                    view?.let { flash(it) }
                }
            } else {
                activeButton?.clearAnimation()
            }
        }
    }

    /**
     * Pack from the last tap; it stays set while an ad is shown so the reward callback can claim
     * it.
     */
    private var selectedPack: TaskPack? = null

    /**
     * Action button of the selected pack, set by PackBinder and cleared on a claim or for a pack
     * with nothing to do.
     */
    private var rewardView: View? = null

    companion object {
        // Statistics code of the meal type
        fun TaskPack.actionObj(): Int {
            return when (type) {
                3 -> 1
                2 -> 2
                1 -> 3
                else -> 0
            }
        }

        // Statistics code of the pack state
        fun TaskPack.actionEntrance(): Int {
            return when (stateData.value) {
                3 -> 1
                2 -> 2
                1 -> 3
                else -> 0
            }
        }
    }

    /**
     * Button currently flashing, kept so updateHighlight can stop it before moving the flash
     * elsewhere.
     */
    private var activeButton: View? = null

    private fun claimBonus() {
        // Entrance type 1 resets the auto-show preference to 0 whenever a claim is attempted.
        if (getEntranceType() == 1) {
            PrefHelper.edit().putLong("key_auto_show_three_meals", 0L).apply()
        }
        selectedPack?.run {
            TaskReporter.reportClaim(
                actionObj(),
                actionEntrance(),
                getEntranceType()
            )
            clearRewardView(this.getRewardAmount())
            TaskPackRepository.claim(this)
            // The highlight is recomputed after the repository claim, so it picks from the states
            // that claim leaves behind.
            updateHighlight()
            bonusObtainCallback(this.getRewardAmount())
            TaskSyncManager.sync()
        }
        // Cleared after every attempt so a later reward callback cannot claim the same pack twice.
        selectedPack = null
    }

    private fun clearRewardView(rewardAmount: Int) {
        rewardView = null
    }

    override fun getCoinAnimationLayer(): CoinAnimationLayer = findViewById(R.id.coin_anim_layer)

    /**
     * Called through the coin animation host; force calls the base class dismiss directly.
     */
    override fun dismissDialog(force: Boolean) {
        if (force) {
            super.dismiss()
        } else {
            dismiss()
        }
    }

    /**
     * A ready ad is shown at once; otherwise the loading view appears, a load task is queued and
     * adObserver waits for the outcome.
     */
    private fun requestAd() {
        val readyAd =
            AdRepository.getReadyAd(adPosition)
        if (readyAd != null) {
            showAdWithCallbacks(readyAd)
        } else {
            findViewById<LoadingView>(R.id.loading_view).visibility = View.VISIBLE
            AdRepository
                .addTask(AdLoadTask(activity, adPosition, serverUserId))
            AdRepository.getLoadStateLiveData(adPosition)
                .observe(this, adObserver)
        }
    }

    private fun saveEnterTime(enterTime: Long) {
        PrefHelper.edit().putLong("key_last_enter_three_meals_time", enterTime).apply()
    }

    /**
     * Events arrive wrapped in LiveEvent and are read through getContent; only events for
     * adPosition are handled.
     */
    private val adObserver: Observer<LiveEvent<LoadState>> =
        Observer { t ->
            val state = t.getContent()
            if (state.position == adPosition) {
                if (state is LoadState.Failed) {
                    // The toast and the ad appear only while the dialog is showing, but the
                    // loading view is hidden on both outcomes regardless.
                    if (isShowing) {
                        showToast(R.string.reward_ad_load_fail)
                    }
                    findViewById<LoadingView>(R.id.loading_view).visibility = View.INVISIBLE
                } else if (state is LoadState.Success) {
                    if (isShowing) {
                        // Looks the ad up again by position; if none is ready, only the loading
                        // view is hidden.
                        AdRepository.getReadyAd(state.position)
                            ?.also {
                                showAdWithCallbacks(it)
                            }
                    }
                    findViewById<LoadingView>(R.id.loading_view).visibility = View.INVISIBLE
                }
            }
        }

    private fun showAdWithCallbacks(it: AdResult) {
        // Replaces any listener on the result: a reward runs claimBonus on the selected pack, a
        // failure shows the offline-bonus tip and closing hides it.
        it.listener = object : AdResult.SimpleAdResultListener() {

            override fun onAdFailed() {
                super.onAdFailed()
                GuideManager.showTips(
                    adPosition,
                    R.string.watch_reward_ad_tips_offline_bonus,
                    serverUserId
                )
            }

            override fun onAdRewarded() {
                super.onAdRewarded()
                claimBonus()
            }

            override fun onAdClosed() {
                super.onAdClosed()
                GuideManager.hideTips()
            }
        }
        // adInstance is asserted non-null, so a ready result must carry an ad instance.
        AdShowManager.show(AdShowTask(activity, it.adInstance!!))
    }

    override fun isBackCancelable(): Boolean = true

    private fun getEntranceType(): Int {
        return entranceType
    }

    /**
     * Click handler for the item bindings; because it holds the dialog weakly, a tap after the
     * dialog is collected does nothing.
     */
    class PackBinder(dialog: ThreeMealsDialog) {

        private val dialogRef = WeakReference<ThreeMealsDialog>(dialog)

        fun bindPack(pack: TaskPack) {
            val dialog: ThreeMealsDialog = dialogRef.get() ?: return
            dialog.selectedPack = pack
            val view = when (pack.type) {
                1 -> dialog.findViewById<View>(R.id.item_dinner).findViewById<TextView>(R.id.btn_action)
                2 -> dialog.findViewById<View>(R.id.item_lunch).findViewById<TextView>(R.id.btn_action)
                3 -> dialog.findViewById<View>(R.id.item_breakfast).findViewById<TextView>(R.id.btn_action)
                else -> null
            }
            dialog.rewardView = view
            // States 1 and 2 need a rewarded ad before the claim, state 3 claims at once, and any
            // other state clears the selection; e.g. tapping a state-3 pack reports a show and
            // goes straight to claimBonus.
            when (pack.stateData.value) {
                1,
                2 -> {
                    TaskReporter.reportShow(
                        pack.actionObj(),
                        pack.actionEntrance(),
                        dialog.getEntranceType()
                    )
                    dialog.requestAd()
                }
                3 -> {
                    TaskReporter.reportShow(
                        pack.actionObj(),
                        pack.actionEntrance(),
                        dialog.getEntranceType()
                    )
                    dialog.claimBonus()
                }
                else -> {
                    dialog.selectedPack = null
                    dialog.rewardView = null
                }
            }
        }
    }

}
