/*
 * Hands back the fragment's host activity on each call, and requireActivity throws if the fragment
 * is detached.
 */
package app.home.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class RequireActivityProvider3(
    private val fragment: Fragment,
) : Function0<FragmentActivity> {

    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
