/*
 * Switches screens in a Navigation host through one controller. Tab switches pop the current
 * destination with its state saved and restore the target group's state. Route and search pages
 * are pushed single-top, each with a Bundle of string-keyed extras that is resolved through one
 * private helper. The close and return methods read the live back stack to decide how far to pop.
 */
package app.home.navigation

import analytics2.AnalyticsLogger
import android.net.Uri
import android.os.Bundle
import app.config.server.KatecPoint
import app.guide.DestinationButtonType
import app.home2.PageTabData
import app.place.PlaceInfo
import app.route4.DriveMode
import app.search2.SearchFilter
import app.tabs.MainTabGroups
import com.brisavik.navi.home.ui.main.PageRequest
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.navOptions

class MainNavigator(private val navController: NavHostController) {

    /**
     * Looks the route up in the current graph and does nothing when no node matches. With
     * clearPopUpTo, the destination shown before the call is popped inclusively, so the new page
     * replaces it rather than stacking above it. Single-top stops a second copy from being pushed
     * when the target is already on top.
     */
    private fun navigateTo(route: String, bundle: Bundle?, clearPopUpTo: Boolean) {
        val existBackStackEntry = navController.currentDestination
        val navNode = navController.graph.findNode(route)
        navNode?.let {
            val options = NavOptions.Builder().also {
                it.setLaunchSingleTop(true)
                it.setRestoreState(false)

                if (clearPopUpTo && existBackStackEntry != null) {
                    it.setPopUpTo(existBackStackEntry.id, true)
                }
            }.build()
            navController.navigate(it.id, bundle, options, null)
        }
    }

    /**
     * The current route, or PAGE_NAVI_HOME when nothing is shown, is popped inclusively with its
     * state saved. A later switch back to that group through this method can therefore restore it.
     */
    private fun navigateToGroup(groupId: String) {
        val navOption = navOptions {
            val key = navController.currentDestination?.route ?: "PAGE_NAVI_HOME"
            popUpTo(key) {
                saveState = true
                inclusive = true
            }
            launchSingleTop = true
            restoreState = true
        }
        navController.navigate(groupId, navOption)
    }

        /**
         * Pops one page only when the back stack holds more than two entries. With two or fewer,
         * nothing changes and false tells the caller that nothing was popped.
         */
        fun closeCurrentPage(): Boolean {
            val stackSize = navController.currentBackStack.value.size
            if (stackSize > 2) {
                return navController.popBackStack()
            }

            return false
        }

        fun getPreviousBackstackEntry() = navController.previousBackStackEntry

        fun isHomePage(): Boolean {
            return navController.currentDestination?.route == "PAGE_NAVI_HOME"
        }

        fun moveCurrentTabPage(pageTabData: PageTabData) {
            navigateToGroup(pageTabData.pageId)
        }

        /**
         * The start place, request code and caller are written only when non-null, so the
         * receiving page must treat a missing key as absent. The page is pushed on top of the
         * current one.
         */
        fun moveRoutePage(
            endPlaceInfo: PlaceInfo,
            logType: AnalyticsLogger.EntryPoint,
            startPlaceInfo: PlaceInfo?,
            requestCode: PageRequest? = null,
            caller : String? = null
        ) {
            val bundle = Bundle().also { bundle ->
                bundle.putParcelable("end_place_info", endPlaceInfo)
                bundle.putSerializable("route_log_type", logType)
                startPlaceInfo?.let {
                    bundle.putParcelable("start_place_info", it)
                }
                requestCode?.let {
                    bundle.putParcelable("key_page_request_code", it)
                }
                caller?.let {
                    bundle.putString("route_from_vertical_code", it)
                }
            }
            navigateTo(NavScreen.Route.route, bundle, false)
        }

        /**
         * Marks the drive mode as APP_TO_APP and hands the external URI over as it came, for the
         * route page to read.
         */
        fun moveRoutePageFromScheme(schemeUri: Uri) {
            Bundle().also { bundle ->
                bundle.putParcelable("externalScheme", schemeUri)
                bundle.putSerializable("route_start_info_type", DriveMode.APP_TO_APP)
            }.let {
                navigateTo(NavScreen.Route.route, it, false)
            }
        }

        fun moveRoutePageTextPlan(endPlaceInfo: PlaceInfo) {
            val bundle = Bundle().also {
                // Sets the bundle's class loader to the one that loaded PlaceInfo, which the
                // bundle uses when it later unparcels the place.
                it.classLoader = PlaceInfo::class.java.classLoader
                it.putParcelable("end_place_info", endPlaceInfo)
                it.putSerializable("route_log_type" , AnalyticsLogger.EntryPoint.TEXT_SHARE)
            }
            navigateTo(NavScreen.Route.route, bundle, false)
        }

        /**
         * popUpInclusive goes to navigateTo as clearPopUpTo, so true replaces the current page
         * instead of stacking on it.
         */
        fun moveSearchCategoryPage(
            type: DestinationButtonType = DestinationButtonType.CATEGORY,
            categoryCode : Int,
            searchFilter: SearchFilter?,
            centerPosition: KatecPoint?,
            requestCode : PageRequest? = null,
            popUpInclusive : Boolean = false,
            showBaseMarker : Boolean
        ) {
            Bundle().also { bundle ->
                bundle.putSerializable("key_search_type", type)
                bundle.putBoolean("key_show_base_marker", showBaseMarker)
                bundle.putInt("key_category_code", categoryCode)
                searchFilter?.let {
                    bundle.putParcelable("filter", it)
                }
                centerPosition?.let {
                    bundle.putSerializable("key_search_category_center_position", it)
                }
                requestCode?.let {
                    bundle.putParcelable("key_page_request_code", it)
                }
            }.let {
                navigateTo(NavScreen.SearchByCategory.route, it, popUpInclusive)
            }
        }

        /**
         * popUpToInclusive makes the same replace-or-stack choice here.
         */
        fun moveSearchPage(
            type: DestinationButtonType,
            keyword: String?,
            requestCode : PageRequest? = null,
            mapLocation: KatecPoint?,
            popUpToInclusive : Boolean = false,
        ) {
            Bundle().also {
                keyword?.let { keyword -> it.putString("key_search_keyword", keyword) }
                it.putSerializable("key_search_type", type)
                requestCode?.let { request -> it.putParcelable("key_page_request_code", request) }
                mapLocation?.let { mapLocation ->
                    it.putSerializable("KEY_MAP_LOCATION", mapLocation)
                }
            }.let {
                navigateTo(NavScreen.SearchByKeyword.route, it, popUpToInclusive)
            }
        }

        /**
         * Treats the entry at index 1 of the back stack as the root page and pops everything above
         * it, leaving it shown. With fewer than two entries, PAGE_NAVI_HOME is the target, and the
         * ignored popBackStack result means an absent route changes nothing.
         */
        fun moveToMainPage() {
            val navigateRoot = navController.currentBackStack.value.getOrNull(1)
            val route = navigateRoot?.destination?.route ?: "PAGE_NAVI_HOME"
            navController.popBackStack(route = route, inclusive = false, saveState = false)
        }

        fun moveToNaviMain() {
            val currentRoutePreset = navController.currentDestination
            // findLast picks the most recent entry whose route is in the navi-main set. If the
            // current destination is already that entry's destination, nothing is popped. If no
            // entry matches, PAGE_NAVI_HOME becomes the non-inclusive pop target.
            val closeTarget = navController.currentBackStack.value.findLast {
                MainTabGroups.getNaviMainPageSet().contains(it.destination.route)
            }
            val isAlreadyNaviMain = (currentRoutePreset == closeTarget?.destination)
            if (isAlreadyNaviMain) return

            val route = closeTarget?.destination?.route ?: "PAGE_NAVI_HOME"
            navController.popBackStack(route, false)
        }
    }
