/*
 * Returns the fragment it was constructed with, unchanged, on every call.
 */
package app.route.result

import androidx.fragment.app.Fragment

class PopupFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
