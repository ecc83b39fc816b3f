/*
 * Defines the fixed set of screens added to the navigation graph, each bound to a route string.
 * MainNavigator resolves these strings by name, so they must match the ones passed to navigate.
 * Each screen adds a composable destination that hosts a Fragment through
 * RecycleFragmentContainer, sharing the caller's FragmentManager and NavHostController. No typed
 * arguments are declared, so data travels only in the Bundle attached at navigation time.
 */
package app.home.navigation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentManager
import app.route.result.RouteResultFragment
import search.keyword.SearchByKeywordFragment
import ui.compose.helper.RecycleFragmentContainer
import ui.search.category.SearchByCategoryFragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NamedNavArgument
import androidx.navigation.compose.composable

/**
 * Sealed so the set of screens is fixed; each one is a nested object reached as NavScreen.Route
 * and so on.
 */
sealed class NavScreen : NavDestination {
    abstract override val route: String
    abstract override val arguments: List<NamedNavArgument>

    abstract override fun getFragmentContainer(
        builder: NavGraphBuilder,
        navController: NavHostController,
        fragmentManager: FragmentManager
    )

object Route : NavScreen() {
    override val route = "ROUTE"
    override val arguments = emptyList<NamedNavArgument>()

    override fun getFragmentContainer(
        builder: NavGraphBuilder,
        navController: NavHostController,
        fragmentManager: FragmentManager
    ) {

        // Registers the route as a full-screen composable destination. The provider creates
        // RouteResultFragment from the arguments Bundle and pairs it with the route string. The
        // back stack entry is passed to the container as well.
        builder.composable(route) {
            RecycleFragmentContainer(
                modifier = Modifier
                    .fillMaxSize(),
                fragmentManager = fragmentManager,
                navController = navController,
                fragmentProvider = {
                    RouteResultFragment.newInstance(it.arguments) to route
                },
                navBackStackEntry = it
            )
        }
    }
}

object SearchByKeyword : NavScreen() {
    override val route = "SEARCH_BY_KEYWORD"
    override val arguments = emptyList<NamedNavArgument>()

    override fun getFragmentContainer(
        builder: NavGraphBuilder,
        navController: NavHostController,
        fragmentManager: FragmentManager
    ) {
        // Same hosting pattern as Route, here with SearchByKeywordFragment and the
        // SEARCH_BY_KEYWORD route, the target of moveSearchPage.
        builder.composable(route) {
            RecycleFragmentContainer(
                modifier = Modifier
                    .fillMaxSize(),
                fragmentManager = fragmentManager,
                navController = navController,
                fragmentProvider = {
                    SearchByKeywordFragment.newInstance(it.arguments) to route
                },
                navBackStackEntry = it
            )
        }
    }
}

object SearchByCategory : NavScreen() {
    override val route = "SEARCH_BY_CATEGORY"
    override val arguments = emptyList<NamedNavArgument>()

    override fun getFragmentContainer(
        builder: NavGraphBuilder,
        navController: NavHostController,
        fragmentManager: FragmentManager
    ) {
        // Same pattern for SearchByCategoryFragment, the destination that moveSearchCategoryPage
        // opens.
        builder.composable(route) {
            RecycleFragmentContainer(
                modifier = Modifier
                    .fillMaxSize(),
                fragmentManager = fragmentManager,
                navController = navController,
                fragmentProvider = {
                    SearchByCategoryFragment.newInstance(it.arguments) to route
                },
                navBackStackEntry = it
            )
        }
    }
}
}
