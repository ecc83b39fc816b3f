/*
 * Hosts the main screen's Compose content. It owns the NavController and navigator and forwards
 * page events from the activity's pageViewModel to handlePageEvent. On each new back stack entry
 * it updates the activity's route, the tab state, the map container's visibility and the map
 * overlays. MainBackHandler and MainScreen then draw the UI with the same navController.
 */
package com.brisavik.navi.home.ui.main

import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.navigation.compose.rememberNavController
import binding.visible
import app.map.place.HomeMapController
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import app.livedata.EventObserver
import app.home.navigation.rememberNavigator
import app.tabs.MainTabGroups
import timber.log.Timber

@Composable
internal fun MainActivityContent(
    activity: MainActivity,
    fragmentContainerView: FrameLayout
) {
    val navController = rememberNavController()
    val navigator = rememberNavigator(navController)
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on navigator and lifecycleOwner: if either changes, onDispose removes the old observer
    // before a new one is added, so an event is not handled twice.
    DisposableEffect(navigator, lifecycleOwner) {
        val observer = EventObserver { event: PageNavigationViewModel.PageEvent ->
            activity.handlePageEvent(navigator, event)
        }

        activity.pageViewModel.uiEvent.observe(lifecycleOwner , observer)

        onDispose {
            activity.pageViewModel.uiEvent.removeObserver(observer)
        }
    }

    // distinctUntilChanged drops a repeated identical entry, and collectLatest cancels a
    // still-running block when a newer entry arrives.
    LaunchedEffect(navController) {
        navController.
        currentBackStackEntryFlow
            .distinctUntilChanged()
            .collectLatest { backStackEntry ->
                // 페이지 전환시 마다 affect 발생.
                val usingRoute = backStackEntry.destination.route
                val routes = navController.currentBackStack.value.map { it.destination.route }
                Timber.i("backStack : $usingRoute = $routes")

                val curRoute = backStackEntry.destination.route

                // This reads activity.currentRoute before it is overwritten below, so it checks
                // the page being left. Leaving PAGE_NAVI_HOME with three entries on the back stack
                // pauses the main screen.
                if(activity.currentRoute == "PAGE_NAVI_HOME" && navController.currentBackStack.value.size == 3){
                    activity.mainProcessor.onPauseScreen()
                }

                activity.currentRoute = curRoute.toString()
                activity.tabViewModel.onNavigateTo(backStackEntry.destination)

                // 맵 화면이 필요 없는 화면들
                val isMapVisible = !MainTabGroups.getMapInvisiblePageSet().contains(curRoute)
                // visible is called only when the current state differs, so moving between two map
                // pages leaves the container untouched.
                if((fragmentContainerView.visibility == View.VISIBLE) != isMapVisible)
                    fragmentContainerView.visible(isMapVisible)

                val isTeltevioMode = HomeMapController.teltevioWakeupPageSet.contains(curRoute)
                // Null when the route is null; otherwise computed by the activity's toTrackDisplay
                // extension.
                val teltevioHasFloatingPadding = curRoute?.let { with(activity) { it.toTrackDisplay() } }
                activity.setTeltevioWakeupDetectRequired(isTeltevioMode, teltevioHasFloatingPadding)
                if(isTeltevioMode)
                    activity.getTelteVioActivityDelegate()?.bindActivity()

                // 카카오 미디어 노출페이지 표시
                activity.setTeltevioMediaPlayerVisible(HomeMapController.teltevioMediaVisiblePageSet.contains(curRoute))
                // 카카오 미디어 플로팅 버튼 패딩 조절
                activity.setTeltevioFloatingButtonPadding(HomeMapController.teltevioHasFloatingButtonPaddingPageSet.contains(curRoute))

                // 장소 마커 숨김
                if(!HomeMapController.placeMarkerVisiblePageSet.contains((curRoute))) {
                    // These three checks only hide markers; nothing here turns them back on when a
                    // page that shows them is entered.
                    activity.mapViewModel().updateMyPlaceMarkerVisible(false, false)
                }
                // CCTV 마커 제거용
                if(!HomeMapController.cctvMarkerVisiblePageSet.contains((curRoute))) {
                    activity.mapViewModel().updateCCTVVisible(false, false)
                }
                // 광고마커 제거
                if(!HomeMapController.adMarkerVisiblePageSet.contains((curRoute))) {
                    activity.mapViewModel().updateAdMarkerVisible(false, false)
                }
            }
    }

    activity.MainBackHandler(navigator)
    activity.MainScreen(navController, fragmentContainerView, activity.pageViewModel, activity.tabViewModel)
}
