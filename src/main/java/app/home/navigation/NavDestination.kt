/*
 * Describes one navigation destination: its route key, its declared arguments, and a call that
 * registers its screen into a graph being built.
 */
package app.home.navigation

import androidx.fragment.app.FragmentManager
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NamedNavArgument

interface NavDestination {
    val route: String
    val arguments: List<NamedNavArgument>

    fun getFragmentContainer(
        builder: NavGraphBuilder,
        navController: NavHostController,
        fragmentManager: FragmentManager,
    )
}
