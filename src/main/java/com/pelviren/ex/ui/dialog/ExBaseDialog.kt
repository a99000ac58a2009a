/*
 * A Dialog that is also a LifecycleOwner. Its own LifecycleRegistry moves to CREATED in onCreate,
 * RESUMED in show and DESTROYED in dismiss, so observers added to it follow the dialog. By default
 * the window is stretched to full screen, and subclasses override isFullScreen to keep the default
 * size.
 */
package com.pelviren.ex.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.pelviren.ex.StringDecoder

open class ExBaseDialog(activity: Activity) : Dialog(activity), LifecycleOwner {

    private val lifecycleRegistry by lazy { LifecycleRegistry(this) }

    open val isFullScreen: Boolean
        get() = true

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED

        if (isFullScreen) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            val params = window?.attributes
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            params?.height = WindowManager.LayoutParams.MATCH_PARENT
            params?.gravity = Gravity.CENTER
            // Assigning the attributes back is what makes the window apply the new size and
            // gravity.
            window?.attributes = params
        }
        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor(StringDecoder.decode(""))))
    }

    override fun show() {
        super.show()
        // Jumping straight to RESUMED still sends ON_START and ON_RESUME to observers, in that
        // order.
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun dismiss() {
        super.dismiss()
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }
}
