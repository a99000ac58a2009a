/*
 * A fragment base whose subclasses each give their page a name.
 */
package com.alnoren.quizgame

import androidx.fragment.app.Fragment

abstract class BaseAppFragment : Fragment() {

    abstract val pageName: String
}
