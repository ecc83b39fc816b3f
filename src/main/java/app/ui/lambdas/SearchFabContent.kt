/*
 * Overlays two map controls on a full-width box: a search-again button at the bottom center and a
 * GPS/compass control at the bottom end. Each one fades in and out. Both appear only in portrait
 * and only while showFab is true. The button also needs showSearchAgain, and the control needs
 * isGpsHidden to be false. The isExpanded flag both raises the bottom padding and sets the compass
 * state. Clicks go straight to the caller's lambdas, and no state is kept here.
 */
package app.ui.lambdas

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.map6.TrackingMode
import app.placeinfo.GpsCompassView
import home.search.bottomsheet.SearchAgainButton
import home.search.bottomsheet.SearchBottomSheetViewModel.UiState

@Composable
fun SearchFABContent(
    trackingMode: TrackingMode,
    bearing: Double,
    isExpanded: Boolean,
    showSearchAgain: Boolean,
    uiState: UiState,
    showFab: Boolean,
    isGpsHidden: Boolean,
    onClickBtnSearchAgain: () -> Unit,
    onClickGps: () -> Unit,
    onClickCompass: () -> Unit
) {
    // Bottom padding is 100dp when expanded and 60dp otherwise. Toggling isExpanded therefore
    // moves both controls by 40dp together.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = if (isExpanded) 100.dp else 60.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The 6dp bottom padding sits inside the box's own bottom padding. When expanded, the
        // button's container ends 106dp above the box's outer bottom edge.
        AnimatedVisibility(
            visible = uiState.isPortrait && showFab && showSearchAgain,
            modifier = Modifier.align(Alignment.BottomCenter).padding(
                bottom = 6.dp
            ),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            SearchAgainButton(
                modifier = Modifier.align(Alignment.BottomCenter),
                onClick = onClickBtnSearchAgain,
            )
        }

        // This condition does not check showSearchAgain, so the GPS control and the search-again
        // button can be visible at the same time.
        androidx.compose.animation.AnimatedVisibility(
            visible = uiState.isPortrait && showFab && !isGpsHidden,
            modifier = Modifier
              .padding(end = 6.dp, bottom = 4.dp)
              .align(Alignment.BottomEnd),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // bearing is passed as heading, and isExpanded as isCompassOn. The compass state
            // therefore follows expansion rather than a flag of its own.
            GpsCompassView(
              modifier = Modifier,
              trackingMode = trackingMode,
              heading = bearing,
              isCompassOn = isExpanded,
              onGpsClick = onClickGps,
              onCompassClick = onClickCompass
            )
        }
    }
}
