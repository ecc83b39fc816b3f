/*
 * Hands back the single fragment it was built with, each time it is invoked.
 */
package app.route.result

import androidx.fragment.app.Fragment

class FragmentSupplierThree(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
