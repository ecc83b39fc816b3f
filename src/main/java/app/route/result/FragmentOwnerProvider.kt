/*
 * Always returns the same fragment it was built with, unchanged.
 */
package app.route.result

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
