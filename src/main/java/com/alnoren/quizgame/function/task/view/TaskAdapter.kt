/*
 * Shows tasks in a RecyclerView and makes the bonus text of one row shake. Each bind stores the
 * holder under its task kind, fills the row through data binding and then picks the row to animate
 * again. The pick walks the configured animation types in order against
 * TaskManager.getTaskList(0). It stops at the first kind whose first task is not in state 3. One
 * shared ObjectAnimator is kept: a new shake cancels the old one, and it is cancelled when no type
 * matches.
 */
package com.alnoren.quizgame.function.task.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alnoren.quizgame.R
import com.alnoren.quizgame.common.utils.Logger
import com.alnoren.quizgame.config.AdConfigManager
import com.alnoren.quizgame.config.bean.AdConfigBean
import com.alnoren.quizgame.databinding.NewsTaskItemBinding
import com.alnoren.quizgame.function.task.TaskManager
import com.alnoren.quizgame.function.task.bean.TaskItem

class TaskAdapter(
    private val tasks: ArrayList<TaskItem>,
    private val delegate: TaskPageView.ActionDelegate,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    companion object {
        /**
         * Fallback used when the configured value cannot be parsed.
         */
        private val DEFAULT_ANIM_TYPES = intArrayOf(2)
        
        /**
         * Fixes the slot order for a comma list. The parsed array always has three slots in this
         * order, whatever order the config gives.
         */
        private val ALL_ANIM_TYPES = intArrayOf(2, 1, 3)
    }
    
    /**
     * Only one animator exists for the whole adapter, so at most one row shakes at a time. It
     * repeats forever until cancel is called.
     */
    private var animator: ObjectAnimator? = null
    
    private val viewHolders = mutableMapOf<Int, TaskViewHolder>()
    
    private val adConfig by lazy {
        // Read once on first access. The cast throws if the lookup returns null or another type.
        AdConfigManager.getInstance().getConfigBean(1167) as AdConfigBean
    }
    
    // Animation types from the ad config: empty, a single number or a comma separated list
    private val animTypes: IntArray by lazy {
        val typeStr = adConfig.taskAnimTypes()
        when {
            typeStr.isEmpty() -> IntArray(0)
            typeStr.contains(",") -> {
                try {
                    val strings = typeStr.split(",")
                    // A type absent from the list leaves its slot at 0, e.g. "3,2" gives [2, 0,
                    // 3]. The 0 later matches no type and is skipped.
                    IntArray(ALL_ANIM_TYPES.size).apply {
                        for (i in ALL_ANIM_TYPES.indices) {
                            if (strings.contains(ALL_ANIM_TYPES[i].toString())) {
                                this[i] = ALL_ANIM_TYPES[i]
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    DEFAULT_ANIM_TYPES
                }
            }
            else -> {
                try {
                    intArrayOf(typeStr.toInt())
                } catch (e: Exception) {
                    e.printStackTrace()
                    DEFAULT_ANIM_TYPES
                }
            }
        }
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because every holder comes from inflateViewHolder.
        bindTask(holder as TaskViewHolder, position)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(parent, viewType)
    }
    
    fun inflateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        return TaskViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.news_task_item, parent, false),
            delegate
        )
    }
    
    override fun getItemCount() = tasks.size
    
    fun bindTask(holder: TaskViewHolder, position: Int) {
        val item = tasks[position]
        // Keyed by task kind so the animation can find the row of a task. A later bind for the
        // same kind replaces the stored holder, and a rebound holder leaves its old kind.
        viewHolders.values.remove(holder)
        viewHolders[item.kind] = holder
        holder.bind(item)
        // Runs on every bind, so each bound row cancels the shake and restarts it from rest.
        updateAnimation()
    }
    
    private fun updateAnimation() {
        val waitingTasks = TaskManager.getTaskList(0)
        if (waitingTasks != null) {
            val types = animTypes
            val typeStr = types.contentToString()
            Logger.log("Task", "当前动画配置: $typeStr")
            if (types.isEmpty()) {
                animator?.cancel()
            } else {
                var focus = false
                for (type in types) {
                    // Earlier entries win. With [2, 0, 3], kind 3 is tried only when kind 2 has no
                    // task or its first task is in state 3.
                    focus = startAnimationForType(type, waitingTasks)
                    if (focus) {
                        break
                    }
                }
                if (!focus) {
                    animator?.cancel()
                }
            }
        } else {
            animator?.cancel()
        }
    }
    
    private fun startAnimationForType(which: Int, tasks: List<TaskItem>): Boolean {
        val taskType = when (which) {
            1 -> 1
            2 -> 2
            3 -> 3
            else -> return false
        }
        // Only the first task of each kind is checked, even if that task is in state 3 and a later
        // one is not.
        val task = tasks.firstOrNull { it.kind == taskType }
        if (task != null && task.state != 3) {
            val holder = viewHolders[task.kind]
            if (holder != null) {
                animator?.cancel()
                animator = holder.getBonusText().createShakeAnimator()
                animator?.start()
            }
            // True is returned whenever the task qualifies, even with no stored holder. The loop
            // then stops and the running animator is left as it was.
            return true
        }
        return false
    }
    
    /**
     * Moves the view along X through 0, -d, d, -d/2, d/2 and back to 0, where d is sw_20dp in
     * pixels. With d = 40 that is 0, -40, 40, -20, 20, 0 each second.
     */
    private fun View.createShakeAnimator() = ObjectAnimator
        .ofFloat(
            this, "translationX", 0f, -context.resources.getDimensionPixelSize(R.dimen.sw_20dp)
                    .toFloat(),
            context.resources.getDimensionPixelSize(R.dimen.sw_20dp)
                .toFloat(), -context.resources.getDimensionPixelSize(R.dimen.sw_20dp).toFloat() / 2,
            context.resources.getDimensionPixelSize(R.dimen.sw_20dp)
                .toFloat() / 2, 0f
        )
        .apply {
            repeatCount = ValueAnimator.INFINITE
            duration = 1000L
        }
    
    class TaskViewHolder(itemView: View, private val delegate: TaskPageView.ActionDelegate) :
        RecyclerView.ViewHolder(itemView) {

        private val binding = NewsTaskItemBinding.bind(itemView)
        private val bonusText = itemView.findViewById<TextView>(R.id.txt_bonus)
        private val actionText = itemView.findViewById<TextView>(R.id.txt_action)
        
        fun getBonusText() = bonusText
        
        fun bind(item: TaskItem) {
            binding.setContext(itemView.context)
            binding.setTask(item)
            binding.setDelegate(delegate)
            
            // Both branches set the drawable because holders are recycled. Without the else, a
            // non-video row could keep an earlier task's video icon.
            if (item.isVideo) {
                actionText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_video, 0, 0, 0)
            } else {
                actionText.setCompoundDrawables(null, null, null, null)
            }
        }
    }
}
