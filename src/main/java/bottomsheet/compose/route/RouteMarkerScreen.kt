/*
 * Renders the place-info sheet for a tapped route marker, with an optional benefit banner under
 * it. RouteMarkerDefaultScreen sets the view model's content state to Loading and reports the
 * marker to the route map controller. It then either wraps the marker's own place info as an
 * address or fetches POI details, and writes success or failure back to the view model.
 * PlaceInfoContent reads that state when the sheet recomposes. The banner comes from
 * RouteDestinationBenefitField, which refreshes parking state on resume and sends taps to the
 * parking pass controller or to the caller's link handler.
 */
package bottomsheet.compose.route

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import app.carinfo.ParkingPassController
import app.data.PlaceType
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import app.map.layer.PlaceLayerItem.DefaultItem
import app.map.layer.PlaceLayerItem.DefaultItem.RoutePointType
import app.place.PlaceResult
import app.resources4.DrawableIds
import app.route.filter.RouteMapController
import app.toast.roundRippleClickable
import app.toast.rememberLifecycleEvent
import bottomsheet.content.PlaceInfoContent
import app.placeinfo.MainBottomSheetViewModel
import home.place.mapper.toPlaceInfo
import kotlinx.coroutines.delay
import map.layer2.MapPlaceItem
import mapsheet.PlaceLoadState as PlaceInfoContentState
import mapsheet.SheetBanner
import timber.log.Timber
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.seconds

@Composable
fun RouteDestinationBenefitField(
    banner: SheetBanner?,
    processActionLink: (Uri) -> Unit,
) {
    // The composition must be hosted by an AppCompatActivity, because this cast fails for any
    // other context.
    val activity = LocalContext.current as AppCompatActivity
    // remember keeps one controller for this composition, so the resume fetch and the banner tap
    // act on the same instance.
    val parkingPassController = remember {
        ParkingPassController(activity)
    }
    // The LaunchedEffect is only in the composition while the latest event targets RESUMED. When
    // the lifecycle leaves RESUMED and comes back, the effect leaves and re-enters, so the fetch
    // runs once per resume and not on every recomposition.
    rememberLifecycleEvent().value.run {
        if (this?.targetState == Lifecycle.State.RESUMED) {
            LaunchedEffect(Unit) {
                parkingPassController.fetchParkingHomeCarState()
            }
        }
    }

    // Only the three banner kinds below draw anything; a null banner or any other kind falls to
    // else and takes no space.
    when (banner) {
        is SheetBanner.InfoBanner -> {
            // The info banner has no click handler, so it is display only.
            Row(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .clip(RoundedCornerShape(4.dp)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = DrawableIds.ic_info),
                    contentDescription = "",
                )
                Text(
                    text = banner.desc,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .weight(1f),
                    color = DesignColorPalette.neutral3,
                    style = body2Regular,
                )
            }
        }

        is SheetBanner.ParkingPassBanner -> {
            // The outer top padding sits outside the clip and background. The inner padding is
            // applied after the click modifier, so the 10 dp by 8 dp inset is part of the tinted,
            // tappable area.
            Row(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(DesignColorPalette.primary6)
                    .roundRippleClickable(true) {
                        parkingPassController.showParkingPassBottomSheet()
                    }
                    .padding(horizontal = 10.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = DrawableIds.ic_24_tparking_circle),
                    contentDescription = "",
                )
                Text(
                    text = banner.desc,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .weight(1f),
                    color = DesignColorPalette.primary1,
                    style = body2Regular,
                )
                Image(
                    painter = painterResource(id = DrawableIds.ic_16_arrow_right_blue),
                    contentDescription = "",
                )
            }
        }

        is SheetBanner.ParkingSaleBanner -> {
            val description = banner.desc
            val url = banner.actionLinkUrl
            // When either the description or the URL is null, nothing is drawn, so an incomplete
            // sale banner has no row and no tap target.
            if (description != null && url != null) {
                Row(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(DesignColorPalette.primary6)
                        .roundRippleClickable(true) {
                            // The link is parsed only when the row is tapped and then handed to
                            // the caller's processActionLink.
                            val uri = Uri.parse(banner.actionLinkUrl)
                            processActionLink(uri)
                        }
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = DrawableIds.ic_24_tparking_circle),
                        contentDescription = "",
                    )
                    Text(
                        text = description,
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .weight(1f),
                        color = DesignColorPalette.primary1,
                        style = body2Regular,
                    )
                    Image(
                        painter = painterResource(id = DrawableIds.ic_16_arrow_right_blue),
                        contentDescription = "",
                    )
                }
            }
        }

        else -> Unit
    }
}


@Composable
fun RouteMarkerDefaultScreen(
    mainBottomSheetViewModel: MainBottomSheetViewModel,
    routeResultMapHelper: RouteMapController,
    markerItem: DefaultItem,
    banner: SheetBanner?,
    onDismiss: (item: MapPlaceItem) -> Unit,
    processActionLink: (Uri) -> Unit,
) {
    // The effect is keyed on markerItem, so selecting another marker cancels this run and starts
    // over. Cancellation at either delay before an update keeps an older marker's result from
    // being written.
    LaunchedEffect(markerItem) {
        // Setting Loading first means the sheet does not keep showing the previous marker's
        // content while this one loads.
        mainBottomSheetViewModel.placeInfoContentState.value = PlaceInfoContentState.Loading

        // Only DESTINATION passes fromDetailView = false. START and every other type pass true.
        if (markerItem.type == RoutePointType.DESTINATION) {
            routeResultMapHelper.onClickRouteMarker(marker = markerItem, fromDetailView = false)
        } else {
            routeResultMapHelper.onClickRouteMarker(marker = markerItem, fromDetailView = true)
        }

        val itemPlaceInfo = markerItem.mapPlaceInfo.toPlaceInfo()
        // This is true only for START and DESTINATION markers. It decides below whether the
        // marker's own place info overrides the fetched one.
        val optionIconShow = markerItem.type == RoutePointType.START ||
                markerItem.type == RoutePointType.DESTINATION

        val poiId = itemPlaceInfo.poiId
        // With no POI id there is nothing to look up, so the marker's place info is shown as an
        // Address result without a request. An empty id is treated the same as null.
        if (poiId.isNullOrEmpty()) {
            val placeResult = PlaceResult.Address(itemPlaceInfo)
            val myPlaceBook = mainBottomSheetViewModel.getMyPlaceInfo(itemPlaceInfo)
            // Both paths wait the same 0.3 s, so Loading stays on screen at least that long before
            // content appears.
            delay(0.3.seconds)
            mainBottomSheetViewModel.updatePlaceInfoContentSuccess(
                placeResult,
                myPlaceBook,
                markerItem
            )
            return@LaunchedEffect
        }

        // Cancellation propagates; any other failure ends in the fail state
        val poiDetailResult = try {
            // Wrapping the lookup in a Result lets the success and failure branches below handle
            // the outcome separately.
            Result.success(
                mainBottomSheetViewModel.getPoiDetail(
                    type = PlaceType.POI,
                    id = poiId
                )
            )
        } catch (e: CancellationException) {
            // Rethrowing keeps the coroutine cancelled when the marker changes or the screen
            // leaves, instead of showing the fail state.
            throw e
        } catch (e: Throwable) {
            Timber.e(e)
            Result.failure(e)
        }

        poiDetailResult.onSuccess { response ->
            var finalPlaceResponse = response
            var finalPlaceInfo = response.placeInfo
            // For START and DESTINATION, each of the three result kinds keeps its type but takes
            // the marker's place info. For example, a START marker with poiId "42" that resolves
            // to a Poi still shows a Poi result, but with the marker's own details. Other marker
            // types use the fetched result unchanged.
            if (optionIconShow) {
                when (finalPlaceResponse) {
                    is PlaceResult.Address -> {
                        finalPlaceResponse =
                            finalPlaceResponse.copy(placeInfo = itemPlaceInfo)
                        finalPlaceInfo = itemPlaceInfo
                    }

                    is PlaceResult.NotFound -> {
                        finalPlaceResponse =
                            finalPlaceResponse.copy(placeInfo = itemPlaceInfo)
                        finalPlaceInfo = itemPlaceInfo
                    }

                    is PlaceResult.Poi -> {
                        finalPlaceResponse =
                            finalPlaceResponse.copy(placeInfo = itemPlaceInfo)
                        finalPlaceInfo = itemPlaceInfo
                    }
                }
            }

            // The lookup uses finalPlaceInfo so the saved-place data matches the place info that
            // is actually displayed.
            val myPlaceBook = mainBottomSheetViewModel.getMyPlaceInfo(finalPlaceInfo)

            delay(0.3.seconds)
            mainBottomSheetViewModel.updatePlaceInfoContentSuccess(
                finalPlaceResponse,
                myPlaceBook,
                markerItem
            )
        }.onFailure {
            // Any non-cancellation failure of the lookup lands here, and there is no retry.
            mainBottomSheetViewModel.updatePlaceInfoContentStateFail()
        }
    }

    // The key never changes, so this runs only when the screen leaves composition, not when
    // markerItem changes, and onDismiss gets the marker shown when the screen leaves.
    val currentMarkerItem = rememberUpdatedState(markerItem)
    DisposableEffect(Unit) {
        onDispose {
            // The selection is cleared on the map before the caller is told which marker was
            // dismissed.
            routeResultMapHelper.clearSelectedMarker()
            onDismiss(currentMarkerItem.value)
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // placeInfoContentState.value is read during composition, so each state write from the
        // effect above recomposes the sheet.
        PlaceInfoContent(
            mainBottomSheetViewModel.placeInfoContentState.value,
            mainBottomSheetViewModel.webViewAlpha,
            mainBottomSheetViewModel.myLocation,
            extraContent = {
                if (banner != null) {
                    // The field is only composed for a non-null banner, so its parking controller
                    // and resume fetch exist only while a banner is shown.
                    RouteDestinationBenefitField(
                        banner = banner,
                        processActionLink
                    )
                }
            },
            onClickClose = mainBottomSheetViewModel::collapse,
            expandBottomSheet = mainBottomSheetViewModel::expand,
            onHeightChange = mainBottomSheetViewModel::changeBodyContentHeight,
            enableGesture = mainBottomSheetViewModel::changeGestureEnable
        )
    }
}
