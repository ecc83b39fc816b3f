/*
 * Returns the same wrapped fragment instance on every invocation.
 */
package search.keyword

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
