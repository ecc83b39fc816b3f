/*
 * Returns the fragment's host activity each time it is invoked, throwing if the fragment is
 * detached.
 */
package search.keyword

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class RequireActivityProvider(
    private val fragment: Fragment,
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
