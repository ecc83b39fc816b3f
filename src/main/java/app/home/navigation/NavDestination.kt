package app.home.navigation

import androidx.fragment.app.FragmentManager
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NamedNavArgument as d_2

/**
 * Contract each screen implements to add itself to a navigation graph.
 */
interface NavDestination {
    val route: String
    val arguments: List<d_2>

    fun getFragmentContainer(
        builder: NavGraphBuilder,
        navController: NavHostController,
        fragmentManager: FragmentManager,
    )
}
