/*
 * Shows a daily-task panel: it inflates its own data-binding layout, lists the type-0 tasks from
 * TaskManager in a vertical RecyclerView with inset dividers, and turns a tap on a task into a
 * sign-in, envelope or three-meals dialog. The host calls init first, which stores the fragment
 * that the click handlers later use and ties every observer to that fragment's view lifecycle.
 * TaskManager holds the shared state: taskLoaded installs the adapter, taskUpdates redraws one row
 * and refreshEvent redraws all rows. Show and click statistics for kinds 1 to 3 carry the user's
 * balance as text.
 */
package com.alnoren.quizgame.function.task.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnoren.quizgame.BaseAppFragment
import com.alnoren.quizgame.R
import com.alnoren.quizgame.util.ToastUtil
import com.alnoren.quizgame.common.exception.CoinException
import com.alnoren.quizgame.databinding.LayoutDailyTaskBinding
import com.alnoren.quizgame.dialog.SignInDialog
import com.alnoren.quizgame.dialog.ThreeMealsDialog
import com.alnoren.quizgame.function.coin.CoinConfig
import com.alnoren.quizgame.function.task.TaskManager
import com.alnoren.quizgame.function.task.bean.TaskItem
import com.alnoren.quizgame.function.task.dialog.TaskDialogs
import com.alnoren.quizgame.function.task.pack.TaskPackRepository
import com.alnoren.quizgame.statistic.TaskStatsReporter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TaskPageView : ConstraintLayout {

    val loading = MutableLiveData<Boolean>()

    /**
     * One instance is shared by the layout binding and by every TaskAdapter built below, so all
     * clicks reach the same handlers.
     */
    val actionDelegate by lazy { ActionDelegate() }

    private lateinit var parentFragment: BaseAppFragment

    private lateinit var binding: LayoutDailyTaskBinding

    /**
     * Returns "0" when the user data or coin info is missing or existingCoin is 0. Otherwise it
     * returns existingCoinToMoney passed through Float, so a value of 2 comes out as "2.0".
     */
    private fun getUserGold(): String {
        return (TaskManager.userModel.userData.value?.coinInfoData?.value?.let {
            if (it.existingCoin != 0) {
                it.existingCoinToMoney.toFloat().toString()
            } else {
                "0"
            }
        }) ?: "0"
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    /**
     * Must run before any click can arrive. It also sends one show report for each of kinds 1, 2
     * and 3.
     */
    fun init(fragment: BaseAppFragment) {
        parentFragment = fragment
        this.initView()
        reportTaskShow(1)
        reportTaskShow(2)
        reportTaskShow(3)
    }

    private fun initView() {
        val lifecycleOwner = parentFragment.viewLifecycleOwner
        // Attaching to this view puts the inflated layout inside it. The binding's lifecycle owner
        // lets LiveData expressions in the layout update while the fragment's view is alive.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_daily_task, this, true)
        binding.actionDelegate = actionDelegate
        binding.lifecycleOwner = lifecycleOwner

        val recyclerView = findViewById<RecyclerView>(R.id.daily_task_recycler_view).also {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                // The same height is used both for the gap reserved under each item and for the
                // stroke width of the line drawn into that gap.
                private val dividerHeight =
                    it.resources.getDimensionPixelSize(R.dimen.sw_3dp)
                private val dividerInset =
                    it.resources.getDimensionPixelSize(R.dimen.sw_48dp)
                private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.parseColor("#EBEBEB")
                    style = Paint.Style.FILL_AND_STROKE
                    strokeWidth = dividerHeight.toFloat()
                }

                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Space is reserved under every item, including the last one, even though
                    // onDraw leaves the last gap empty.
                    outRect.set(0, 0, 0, dividerHeight)
                }

                override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    // No divider is drawn below the last child
                    val childCount = parent.childCount - 1
                    // parent.childCount counts only attached views, so the skipped "last child" is
                    // the last visible row. With four visible rows, lines are drawn under indices
                    // 0 to 2.
                    for (index in 0 until childCount) {
                        val childAt = parent.getChildAt(index)
                        // The line is inset by dividerInset on both ends. For example, a 1080 px
                        // wide child with a 144 px inset gets a line from x=144 to x=936.
                        val startX = childAt.left.toFloat() + dividerInset
                        val endX = childAt.right.toFloat() - dividerInset
                        // The stroke is dividerHeight thick and centred on y, so the divider fills
                        // the gap reserved by getItemOffsets below the child.
                        val y = childAt.bottom.toFloat() + dividerHeight / 2f
                        c.drawLine(
                            startX,
                            y,
                            endX,
                            y,
                            dividerPaint
                        )
                    }
                }
            })
        }

        // Each true emission builds a new adapter over tasksOf(0), replacing any earlier one; a
        // null list leaves the current adapter in place. reloadTasks is posted, so it runs after
        // this observer returns.
        TaskManager.taskLoaded.observe(lifecycleOwner, Observer {
            if (it) {
                TaskManager.tasksOf(0)?.also {
                    findViewById<RecyclerView>(R.id.daily_task_recycler_view).adapter =
                        TaskAdapter(it, actionDelegate)
                }

                post {
                    TaskManager.reloadTasks()
                }
            }
        })

        // Only type-0 tasks belong to this list. positionOf maps the updated task to the row index
        // to redraw.
        TaskManager.taskUpdates.observe(lifecycleOwner, Observer {
            if (it == null || it.type != 0)
                return@Observer

            recyclerView.adapter?.notifyItemChanged(TaskManager.positionOf(it))
        })

        // A null event or an event with a null value is ignored. Otherwise every row is rebound.
        TaskManager.refreshEvent.observe(lifecycleOwner, Observer {
            it?.value ?: return@Observer
            recyclerView.adapter?.notifyDataSetChanged()
        })
    }

    /**
     * Data is reloaded only when TaskManager reports it stale. The three show reports are sent on
     * every call.
     */
    fun refresh() {
        if (TaskManager.isStale()) {
            TaskManager.invalidate()
            TaskManager.refreshAll()
        }
        reportTaskShow(1)
        reportTaskShow(2)
        reportTaskShow(3)
    }

    private fun reportTaskShow(kind: Int) {
        TaskStatsReporter.TaskReporter.reportShow(kind, getUserGold())
    }

    private fun reportTaskClick(kind: Int) {
        TaskStatsReporter.TaskReporter.reportClick(kind, getUserGold())
    }

    inner class ActionDelegate {

        /**
         * Tasks that are not type 0, and kinds other than 1 to 3, are ignored. The click report is
         * sent after the handler returns, even if the handler bailed out on a fast click or showed
         * a toast.
         */
        fun dispatchClick(task: TaskItem) {
            if (task.type != 0) return
            when (task.kind) {
                1 -> {
                    onSignInClick(task)
                    reportTaskClick(1)
                }
                2 -> {
                    onEnvelopeClick(task)
                    reportTaskClick(2)
                }
                3 -> {
                    onThreeMealsClick(task)
                    reportTaskClick(3)
                }
            }
        }

        /**
         * A fast repeat tap is dropped before the state is checked. Only state 1 opens the dialog;
         * any other state shows the already-received toast.
         */
        fun onSignInClick(task: TaskItem) {
            if (ToastUtil.isFastClick()) {
                return
            }
            when (task.state) {
                1 -> {
                    val globalModel = TaskManager.globalViewModel
                    val userModel = TaskManager.userModel
                    val info = globalModel.signInInfo.value
                    val user = userModel.userData.value
                    // If sign-in info or user data has not loaded yet, the tap does nothing.
                    if (info == null || user == null) return
                    // The first callback credits the amount it receives through rewardCoins with
                    // code 30. The second callback is empty.
                    val dialog = SignInDialog(
                        parentFragment.requireActivity(),
                        user.serverUserId,
                        parentFragment.pageName,
                        2,
                        info,
                        { userModel.rewardCoins(it, 30) },
                        {})
                    dialog.show()
                }
                else -> {
                    ToastUtil.showToast(R.string.sign_in_error_received, Toast.LENGTH_SHORT)
                }
            }
        }

        private fun onEnvelopeClick(task: TaskItem) {
            if (ToastUtil.isFastClick()) {
                return
            }
            when (task.state) {
                1 -> {
                    // The builder may return null, and in that case nothing is shown.
                    val dialog = TaskDialogs.buildEnvelopeDialog(
                        parentFragment.requireActivity(),
                        parentFragment.pageName
                    ) ?: return
                    dialog.show()
                }
                else -> {
                    ToastUtil.showToast(R.string.daily_envelope_error_received, Toast.LENGTH_SHORT)
                }
            }
        }

        private fun onThreeMealsClick(task: TaskItem) {
            if (ToastUtil.isFastClick()) {
                return
            }
            when (task.state) {
                1 -> {
                    // Nothing is shown if the user data has not loaded yet, as for sign-in.
                    val user = TaskManager.userModel.userData.value ?: return
                    // Starts pack loading before the dialog is shown.
                    TaskPackRepository.preload()
                    val dialog = ThreeMealsDialog(
                        parentFragment.requireActivity(),
                        parentFragment.pageName,
                        user.serverUserId,
                        2,
                        {
                            // The reward is first credited through rewardCoins with code 32 on the
                            // calling thread. It is then granted as "coin" in a GlobalScope
                            // coroutine, which is not bound to this view's lifecycle. The outer
                            // catch covers only rewardCoins and the launch call itself; failures
                            // inside the coroutine are handled only by its own CoinException
                            // catch.
                            try {
                                TaskManager.userModel.rewardCoins(
                                    it,
                                    32
                                )
                                //cash in model
                                GlobalScope.launch {
                                    try {
                                        TaskManager.coinOptModel.grantCoins(
                                            "coin",
                                            it,
                                            context.getString(R.string.three_meals_bonus_cash_in_desc),
                                            CoinConfig.cashInKey(),
                                            CoinConfig.cashInTarget()
                                        )
                                    } catch (e: CoinException) {
                                        e.printStackTrace()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    )
                    dialog.show()
                }
                else -> {
                    ToastUtil.showToast(R.string.three_meals_error_received, Toast.LENGTH_SHORT)

                }
            }
        }
    }
}
