/*
 * Each invocation hands back the one fragment given at construction.
 */
package search.keyword

import androidx.fragment.app.Fragment

class FragmentProviderAlt(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
