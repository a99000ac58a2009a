/*
 * Binds one meal row of the three-meals dialog. Setting pack fills the meal name, reward and click
 * handler; setting lifecycleOwner afterwards ties the action word to the pack's state.
 */
package com.alnoren.quizgame.databinding

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.alnoren.quizgame.R
import com.alnoren.quizgame.dialog.ThreeMealsDialog
import com.alnoren.quizgame.function.task.pack.TaskPack

class ThreeMealsADayItemBinding private constructor(private val root: View) {

    /**
     * Looked up once, at construction, and used by both setters.
     */
    private val action = root.findViewById<TextView>(R.id.btn_action)

    var handler: ThreeMealsDialog.PackBinder? = null

    var pack: TaskPack? = null
        set(value) {
            // A null pack leaves the earlier pack and its views as they were.
            field = value ?: return
            // Type 3 is breakfast, 2 is lunch and anything else is dinner, matching the packs
            // TaskPackRepository makes.
            val name = when (value.type) {
                3 -> R.string.breakfast
                2 -> R.string.lunch
                else -> R.string.dinner
            }
            root.findViewById<TextView>(R.id.txt_meal_name).setText(name)
            root.findViewById<TextView>(R.id.txt_meal_reward).text =
                root.context.getString(R.string.task_bonus, value.getRewardAmount())
            // The lambda reads handler when clicked, so handler may be set after pack.
            action.setOnClickListener { handler?.bindPack(value) }
        }

    // The pack's state sets the action's word while the owner is active
    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value ?: return
            // Reads pack at the time the owner is set, so pack must be set first; with no pack
            // nothing is observed. Setting an owner again adds another observer.
            pack?.stateData?.observe(value) {
                action.setText(
                    when (it) {
                        // State 3 (claimable) shows claim, 1 or 2 (missed) offers a video, and 0
                        // shows that there is nothing to claim.
                        3 -> R.string.meal_claim
                        1, 2 -> R.string.meal_watch_video
                        else -> R.string.meal_none
                    }
                )
            }
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = ThreeMealsADayItemBinding(view)
    }
}
