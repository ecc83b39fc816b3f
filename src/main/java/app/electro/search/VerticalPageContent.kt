/*
 * Renders a navigation entry's page as a full-size RecycleFragmentContainer, giving it the
 * fragment manager, the nav controller, the entry and a provider bound to that entry.
 */
package app.electro.search

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentManager
import androidx.compose.animation.AnimatedContentScope
import ui.compose.helper.RecycleFragmentContainer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

class VerticalPageContent(

    private val fragmentManager: FragmentManager,
    private val navController: NavController

) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {

        // A new VerticalPageFragmentProvider is built on each recomposition, but it only wraps the
        // entry, so every one yields the same kind of fragment.
        RecycleFragmentContainer(
            modifier = Modifier.fillMaxSize(),
            fragmentManager = fragmentManager,
            navController = navController,
            fragmentProvider = VerticalPageFragmentProvider(entry),
            navBackStackEntry = entry
        )
    }
}
