/*
 * Picks the bottom-sheet body from a place lookup's load state: a loading view, a failure view, or
 * a detail view on success. On success it chooses the title, computes the distance from the user's
 * location and connects the callbacks that expand the sheet and report its measured height in dp.
 * Sheet gestures are turned on only when the loaded detail has a place URL.
 */
package bottomsheet.content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.config.server.KatecPoint
import app.drive.common.toDistString
import app.resources4.StringResourceIds
import app.place.MyPlaceInfo
import com.brisavik.navi.home.util.DistanceCalculator
import mapsheet.PlaceLoadState
import app.util.DensityUtils
import timber.log.Timber

@Composable
fun PlaceInfoContent(
    state: PlaceLoadState,
    sheetHeight: Float,
    myLocation: KatecPoint,
    extraContent: (@Composable () -> Unit)? = null,
    onClickClose: () -> Unit,
    expandBottomSheet: () -> Unit,
    onHeightChange: (Float) -> Unit = {},
    enableGesture: (Boolean) -> Unit
) {
    // This is null unless the state is Success and its detail returns a place URL. The effect
    // below reruns only when this value changes, turning gestures on only when a URL exists.
    val showPlaceUrl = (state as? PlaceLoadState.Success)?.poiDetail?.getPlaceUrl()
    LaunchedEffect(key1 = showPlaceUrl) {
        enableGesture(showPlaceUrl != null)
    }
    val context = LocalContext.current
    when(state) {
        is PlaceLoadState.Loading -> {
            MapBottomSheetLoadingContent()
        }
        is PlaceLoadState.Success -> {
            Timber.d("robin, state : $state")
            // home, work인 경우 string id를 별도로 보여주도록 한다.
            val domName = if (state.myPlaceInfo == null || !state.myPlaceInfo.isHomeWork()) {
                state.currPlaceInfo.name
            } else {
                // If isHomeWork is true but the type is neither HOME nor WORK, the plain place
                // name is used.
                when (state.myPlaceInfo.placeType) {
                    MyPlaceInfo.PlaceType.HOME -> stringResource(id = StringResourceIds.beehive_home_text)
                    MyPlaceInfo.PlaceType.WORK -> stringResource(id = StringResourceIds.beehive_work_text)
                    else -> state.currPlaceInfo.name
                }
            }
            // Gives the distance from myLocation to the place's KATEC point, formatted for display
            // by toDistString.
            val domDist = DistanceCalculator.getDistPtToPt(myLocation, state.currPlaceInfo.katec).toDistString()
            MapBottomSheetSuccessContent(
                title = domName,
                distanceTxt = domDist,
                detailPlaceInfo = state.poiDetail,
                alpha = sheetHeight,
                myLocation = myLocation,
                content = extraContent,
                onClickClose = onClickClose,
                onClickTitle = {
                    if (state.poiDetail?.getPlaceUrl() != null) {
                        // A title tap expands the sheet only under the same place-URL condition
                        // that turns gestures on.
                        expandBottomSheet()
                    }
                },
                onSizeChanged = { size ->
                    val size2Dp = DensityUtils.pxToDp(context, size.height)
                    onHeightChange(size2Dp.toFloat())
                },
            )
        }
        is PlaceLoadState.Fail -> {
            MapBottomSheetFailContent()
        }
        else -> {}
    }
}
