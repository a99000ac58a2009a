// Stand-in for the data-binding runtime, which no registry here serves: it inflates the layout and
// calls the static bind(View) of the class that the generated-class naming rule gives the layout.
package androidx.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object DataBindingUtil {

    @JvmStatic
    fun <T> inflate(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean): T {
        val view = inflater.inflate(layoutId, parent, attachToParent)
        val root = if (attachToParent && parent != null) parent.getChildAt(parent.childCount - 1) else view
        val context = inflater.context
        val name = context.resources.getResourceEntryName(layoutId).split('_')
            .joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
        @Suppress("UNCHECKED_CAST")
        return Class.forName("${context.packageName}.databinding.${name}Binding")
            .getMethod("bind", View::class.java).invoke(null, root) as T
    }
}
