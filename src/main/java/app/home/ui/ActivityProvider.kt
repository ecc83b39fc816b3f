/*
 * Returns the fragment's host activity on each call, and requireActivity throws when the fragment
 * is not attached.
 */
package app.home.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ActivityProvider(
    private val fragment: Fragment,
) : Function0<FragmentActivity> {

    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
