/*
 * Defers looking up the fragment's host activity until invoked.
 */
package app.route.result

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class RequireActivityLambda(private val fragment: Fragment): () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        // Throws if the fragment is not attached at that moment.
        return fragment.requireActivity()
    }
}
