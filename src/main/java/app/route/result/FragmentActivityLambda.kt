/*
 * Supplies the fragment's host activity lazily; requireActivity throws if the fragment is
 * detached.
 */
package app.route.result

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityLambda(private val fragment: Fragment) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
