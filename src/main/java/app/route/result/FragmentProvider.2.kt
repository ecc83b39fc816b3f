package app.route.result

import androidx.fragment.app.Fragment

/**
 * Always returns the fragment given at construction, never a new one.
 */
class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
