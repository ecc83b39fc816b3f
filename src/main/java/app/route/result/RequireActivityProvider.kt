/*
 * Returns the fragment's host activity through requireActivity, which throws IllegalStateException
 * while the fragment is not attached.
 */
package app.route.result

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class RequireActivityProvider(
    private val fragment: Fragment
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
