/*
 * Acts as a supplier that always yields the one stored fragment instance.
 */
package app.route.result

import androidx.fragment.app.Fragment

class FragmentSupplierTwo(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
