/*
 * Walks the app through three screens in order for a person to look at: the task page with its
 * sign-in and three-meals dialogs, the ex module's splash ad dialog, and the info-flow bottom
 * layout before and after a swipe. Each screen passes through screen(), which prints its visible
 * texts through the recursive printTexts() and then draws the view into a PNG. The private idle()
 * between steps lets posted work, such as ad loads and animations, finish before anything is
 * captured.
 */
package com.alnoren.quizgame

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.bd.commerce.util.DensityUtil
import com.ls.lslib.view.LsInfoFlowBottomLayout
import com.pelviren.ex.ui.ExMainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

// Starts the app in Robolectric as a user would see it: prints each screen's visible texts and saves
// a picture of each under target/screens/. Run with: mvn -B test -Dtest=AppLauncher
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        // setup() runs create, start and resume, so the list exists and is laid out before idle()
        // runs its pending work.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        screen("task_page", main.window.decorView)
        val rows = main.findViewById<RecyclerView>(R.id.daily_task_recycler_view)
        // Row 0 is the sign-in task and row 2 is three meals. A tap that leaves no showing dialog
        // prints the latest toast instead.
        for ((position, name) in listOf(0 to "sign_in_dialog", 2 to "three_meals_dialog")) {
            // The pause is longer than the 500 ms fast-click guard, so the tap is not swallowed,
            // as in tap().
            Thread.sleep(600)
            rows.getChildAt(position).performClick()
            idle()
            // The isShowing check matters because getLatestDialog keeps returning the first dialog
            // after it is dismissed, so the second pass would capture it again.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
                screen(name, it.window!!.decorView)
                it.dismiss()
            } ?: println("toast: ${ShadowToast.getTextOfLatestToast()}")
        }

        Robolectric.buildActivity(ExMainActivity::class.java).setup()
        idle()
        screen("splash_ad", ShadowDialog.getLatestDialog().window!!.decorView)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = LsInfoFlowBottomLayout(activity, null)
        layout.animationFinishListener = { println("info flow listener: top=$it") }
        activity.setContentView(FrameLayout(activity).apply {
            addView(layout, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))
        })
        idle()
        // The swipe goes from half the layout's height to 50 dp higher within 50 ms.
        // LsInfoFlowBottomLayoutTest shows that 50 dp is enough to reach the top and 30 dp is not.
        val y = layout.height / 2f
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, y, 0))
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10f, y - DensityUtil.dp(50f), 0))
        idle()
        println("info flow after an upward swipe: isTop=${layout.isTop} y=${layout.y}")
        screen("info_flow_top", activity.window.decorView)
        layout.animateDown()
        idle()
        println("info flow after animateDown: isTop=${layout.isTop} y=${layout.y}")
    }

    /**
     * Advances the main looper five times by 500 ms, 2.5 s in all. Inside this class it hides the
     * top-level idle() from ScreenSteps.
     */
    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS) }

    private fun screen(name: String, view: View) {
        println("== $name")
        printTexts(view)
        // Bitmap.createBitmap throws for a width or height of 0, so a view that has not been laid
        // out still gives a 1×1 image.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The relative path resolves against the working directory, which is the module root when
        // run under Maven.
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun printTexts(view: View) {
        // isShown is false when this view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown) return
        // Buttons extend TextView, so their labels are printed too.
        if (view is TextView && view.text.isNotEmpty()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
