/*
 * Composable that lays out the main screen in a ConstraintLayout: an embedded Android map view
 * fills the parent, with the navigation host and tab bar constrained over it. A place-info bottom
 * sheet and a media player are added after these. State is read from view models the activity
 * supplies. The sheet's visibility decides whether the sheet is composed at all, and its body
 * height is turned into a flag for the media player.
 */
package com.brisavik.navi.home.ui.main

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.runtime.livedata.observeAsState
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.brisavik.navi.lib.teltevio.presentation.mediaplayer.TeltevioMediaPlayerScreen
import app.home.navigation.MainNavigation
import app.placeinfo.MapBottomSheetScreen
import app.placeinfo.PlaceInfoViewModel
import app.tabs.HomeTabViewModel
import app.tabs.MainTabScreen
import app.toast.touchFilter
import androidx.navigation.NavHostController

class MainContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val activity: MainActivity,
    private val navController: NavHostController,
    private val homeTabViewModel: HomeTabViewModel,
    private val pageNavigationViewModel: PageNavigationViewModel,
    private val container: ViewGroup,
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        // Clears references and constraints left from the previous pass before new references are
        // created, so repeated recomposition does not stack stale constraints.
        scope.reset()
        with(scope) {
            val (bottomSheet, mapContainer, tabBar, nav) = createRefs()
            // Falls back to a default RotationState while the LiveData holds no value yet, such as
            // on the first composition.
            val rotationState =
                (activity.placeInfoViewModel().rotationState.observeAsState().value ?: PlaceInfoViewModel.RotationState())
            AndroidView(
                factory = { container },
                modifier = Modifier.constrainAs(mapContainer) {
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            )
            val touchModifier = Modifier
                .constrainAs(nav, FillParentConstraints)
                .touchFilter(false, TouchConsumer(pageNavigationViewModel))
            val fm = activity.supportFragmentManager
            MainNavigation(
                touchModifier,
                fm,
                navController,
                homeTabViewModel.mainTabPageList,
                FragmentReplacer(activity),
            )
            MainTabScreen(
                Modifier.constrainAs(tabBar, FillWidthTopConstraints),
                homeTabViewModel,
                activity.mainTabState(),
                pageNavigationViewModel,
                activity.mainTabCallbacks(),
            )
            // While the sheet is not visible, the sheet composable and its constraints are skipped
            // entirely, and the bottomSheet reference stays unused.
            if (activity.placeInfoViewModel().sheetState.visible) {
                MapBottomSheetScreen(
                    Modifier.constrainAs(bottomSheet, ContentConstraintsInitializer(rotationState)),
                    activity.placeInfoViewModel(),
                    activity.mapViewModel(),
                )
            }
            TeltevioMediaPlayerScreen(
                activity.mediaPlayerViewModel(),
                activity.mediaPlayerController(),
                activity.placeInfoViewModel().sheetState.bodyContentHeight > 0.0f,
            )
        }
    }
}
