/*
 * Builds two Compose navigation hosts that share one FragmentManager and NavHostController.
 * MainNavigation starts on "PAGE_NAVI_HOME" under the HOME_GRAPH route. It registers a destination
 * for every page in every page group, then the search screens, the Route fragment container and
 * the pages added by VerticalPluginHub. MainServiceNavigation starts on an empty DUMMY_ROUTE
 * screen and registers only the search and Route destinations. It also keeps asking the parent
 * view not to intercept its touches. Each private helper adds routes to the NavGraphBuilder it is
 * given.
 */
package app.home.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.RequestDisallowInterceptTouchEvent
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.torravan.VerticalPluginHub
import app.tabs.HomePageData
import app.tabs.HomePageGroup
import ui.compose.helper.FragmentContainer

/**
 * Route name of the whole main graph, separate from the route of any destination inside it.
 */
const val HOME_GRAPH = "home_graph"
/**
 * Start route of the service host. It is registered below as an empty screen so that host can
 * exist before anything is navigated to.
 */
const val DUMMY_ROUTE = "DUMMY"

@Composable
fun MainNavigation(
    modifier: Modifier,
    fragmentManager: FragmentManager,
    navController: NavHostController,
    pageList: List<HomePageGroup>,
    saveAndRetrieveFragment: (fragment: Fragment, orderId: Int) -> Unit
) {
    // Navigation requires the start destination to be a route registered in this builder. Here
    // that route must come from one of the helper calls below, since none is written inline.
    NavHost(
        navController = navController,
        modifier = modifier,
        startDestination = "PAGE_NAVI_HOME",
        route = HOME_GRAPH
    ) {
        addTabPages(
            tabPageList = pageList,
            navGraph = this,
            fragmentManager = fragmentManager,
            saveAndRetrieveFragment = saveAndRetrieveFragment
        )
        addNavGraphs(
            navGraph = this,
            navController = navController,
            fragmentManager = fragmentManager
        )
        addFragmentGraph(
            navGraph = this,
            navController = navController,
            fragmentManager = fragmentManager
        )
        // Lets VerticalPluginHub add its own destinations to this same graph, with the same
        // controller and fragment manager.
        VerticalPluginHub.bindVerticalPage(this, navController, fragmentManager)
    }
}


@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MainServiceNavigation(
    navController: NavHostController,
    fragmentManager: FragmentManager
) {

    // Invoking with true asks the parent view not to intercept touches while this host handles
    // them. The filter drops the request when a gesture ends, so it is made again on every event.
    val interceptor = RequestDisallowInterceptTouchEvent().apply {
        invoke(true)
    }
    NavHost(
        navController = navController,
        modifier = Modifier
            .fillMaxSize()
            // Touch events are passed through without being consumed
            .pointerInteropFilter(interceptor) { interceptor(true); false },
        startDestination = DUMMY_ROUTE
    ) {
        // Empty full-size box, so the host shows nothing while it sits on the start route.
        composable(DUMMY_ROUTE) {
            Box(Modifier.fillMaxSize(), Alignment.TopStart) {

            }
        }
        // Same search and Route destinations as the main host. This host has no tab pages and no
        // plugin pages.
        addNavGraphs(
            navGraph = this,
            navController = navController,
            fragmentManager = fragmentManager
        )
        addFragmentGraph(
            navGraph = this,
            navController = navController,
            fragmentManager = fragmentManager
        )
    }
}

private fun addTabPages(
    navGraph: NavGraphBuilder,
    tabPageList: List<HomePageGroup>,
    fragmentManager: FragmentManager,
    saveAndRetrieveFragment: (fragment: Fragment, orderId: Int) -> Unit
) {
    // Flattens all groups into one list in group order. Each pageId becomes a route, so two pages
    // sharing an id would register the same route twice.
    val pageDataList = mutableListOf<HomePageData>().apply {
        tabPageList.forEach {
            addAll(it.pageDataList)
        }
    }
    pageDataList.forEach { pageData ->
        navGraph.composable(pageData.pageId) {
            // Binding to a local val lets both branches smart-cast the page type.
            when (val page = pageData.page) {
                is HomePageData.PageType.FragmentPage -> {
                    // The factory builds the fragment by reflection, which needs a public
                    // no-argument constructor, and pairs it with pageId. saveAndRetrieveFragment
                    // is passed through unchanged.
                    FragmentContainer(
                        modifier = Modifier.fillMaxSize(),
                        fragmentManager = fragmentManager,
                        fragmentFactory = { page.clazz.java.newInstance() to pageData.pageId },
                        saveAndRetrieveFragment = saveAndRetrieveFragment
                    )
                }
                is HomePageData.PageType.ComposePage -> {
                    // The screen is a composable lambda and is called directly as this
                    // destination's content.
                    val screen = page.screen
                    screen()
                }
            }
        }
    }
}

private fun addFragmentGraph(
    navGraph: NavGraphBuilder,
    navController: NavHostController,
    fragmentManager: FragmentManager
) {
    // Registers the Route screen's fragment container. Both hosts use this helper.
    NavScreen.Route.getFragmentContainer(
        builder = navGraph,
        navController = navController,
        fragmentManager = fragmentManager
    )
}

private fun addNavGraphs(
    navGraph: NavGraphBuilder,
    navController: NavHostController,
    fragmentManager: FragmentManager
) {
    // Adds the keyword and category search screens, each as its own fragment container.
    NavScreen.SearchByKeyword.getFragmentContainer(
        builder = navGraph,
        navController = navController,
        fragmentManager = fragmentManager
    )
    NavScreen.SearchByCategory.getFragmentContainer(
        builder = navGraph,
        navController = navController,
        fragmentManager = fragmentManager
    )
}
