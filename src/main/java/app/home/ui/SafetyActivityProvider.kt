/*
 * Yields the fragment's attached activity and fails with an exception before attach or after
 * detach.
 */
package app.home.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class SafetyActivityProvider(private val fragment: Fragment) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
