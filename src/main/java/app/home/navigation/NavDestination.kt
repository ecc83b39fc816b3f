package app.home.navigation

import androidx.fragment.app.FragmentManager
import w6.NavGraphBuilder
import w6.NavHostController
import w6.d_2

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
