/*
 * Returns the fragment given at construction, the same instance on every call.
 */
package app.route.result

import androidx.fragment.app.Fragment

class FragmentSupplierOne(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
