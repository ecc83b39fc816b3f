/*
 * Returns the same fragment, passed at construction, on every invocation.
 */
package app.electro.search

import androidx.fragment.app.Fragment

public class PrimaryHostFragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke() = fragment
}
