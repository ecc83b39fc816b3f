/*
 * Each call builds a new ElectroMainFragment from the entry's arguments and pairs it with a fixed
 * key that is the same for every entry.
 */
package app.electro.search

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

class VerticalPageFragmentProvider(private val entry: NavBackStackEntry) : () -> Pair<Fragment, String> {

    override fun invoke(): Pair<Fragment, String> {
        return Pair(first = ElectroMainFragment.createInstance(entry.arguments), second = "KEY_PAGE_ELECTRO_HOME")
    }


}
