package bottomsheet.compose.route

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.guide.DestinationButtonType
import app.guide.ExpandMode
import app.guide.SelectedItemState
import app.guide.model.CarFuelType
import app.lab.FuelType
import app.map.layer.PlaceLayerItem
import app.placeinfo.PlaceInfoViewModel
import app.poi.PlaceWebViewScreen
import app.route.filter.RouteMapController
import app.search2.PoiItem
import app.ui.lambdas.SearchResultItemContent
import bottomsheet.content.MapBottomSheetFailContent
import bottomsheet.content.MapBottomSheetLoadingContent
import com.brisavik.navi.home.util.onClickBtnVertical
import app.action.ActionLink
import map.layer2.MapPlaceItem
import mapsheet.PlaceLoadState
import app.util.DensityUtils

/**
 * Drives the bottom sheet for a tapped route POI marker. Whenever markerItem changes, it marks the
 * view model as loading, builds detail info from searchResultItem, selects the marker on the map
 * and stores the success state. It then renders the loading, success or fail content for
 * placeInfoContentState, and any other state draws nothing.
 */
@Composable
internal fun RoutePoiMarkerScreen(
    mainBottomSheetViewModel: PlaceInfoViewModel,
    routeResultMapHelper: RouteMapController,
    markerItem: PlaceLayerItem,
    searchResultItem: PoiItem.Poi,
    searchPageType: DestinationButtonType,
    fuelType: FuelType,
    carConnectorTypes: List<CarFuelType.ChargerConnectorType>? = null,
    actionLink: ActionLink,
    onDismiss: (MapPlaceItem) -> Unit
) {
    // These are read from the current configuration, so a rotation recomposes with new values; for
    // example, a screen 400dp tall gives a maxBodyHeight of 253.
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    val orientation = LocalConfiguration.current.orientation
    val isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT
    // Upper limit for the body content height when not in portrait
    val maxBodyHeight = (screenHeightDp - 147).toFloat()

    // Keyed on markerItem, so tapping another marker reruns the whole sequence. Loading is set
    // before the marker is selected and the result stored, so success is reported only after both
    // of those steps.
    LaunchedEffect(markerItem) {
        mainBottomSheetViewModel.updatePlaceInfoLoading()
        val poi = searchResultItem.toDetailPlaceInfo()
        val myPlaceInfo = mainBottomSheetViewModel.getMyPlaceInfo(poi.placeInfo)
        routeResultMapHelper.onClickRouteMarker(markerItem, isPlaceIconOnly = false)
        mainBottomSheetViewModel.updatePlaceInfoContentSuccess(poi, myPlaceInfo, markerItem)
    }

    // Keyed on Unit, so it runs once per entry into composition. On leaving, it clears the map
    // selection first and then reports the markerItem captured when the effect started, even if
    // later recompositions passed a different one.
    DisposableEffect(Unit) {
        onDispose {
            routeResultMapHelper.clearSelectedMarker()
            onDismiss.invoke(markerItem)
        }
    }

    when (mainBottomSheetViewModel.placeInfoContentState.value) {
        is PlaceLoadState.Loading -> {
            MapBottomSheetLoadingContent()
        }

        is PlaceLoadState.Success -> {
            val alpha = mainBottomSheetViewModel.webViewAlpha
            RoutePoiMarkerContent(
                searchResultItem,
                searchPageType,
                fuelType,
                carConnectorTypes,
                alpha,
                actionLink,
                onClickClose = { mainBottomSheetViewModel.collapse() },
                onClickTitle = { placeUrl ->
                    placeUrl?.let {
                        // The URL itself is not forwarded; a non-null placeUrl only expands the
                        // sheet, and a null one does nothing.
                        mainBottomSheetViewModel.expand()
                    }
                },
                onSizeChanged = { height ->
                    if (isPortrait) {
                        mainBottomSheetViewModel.changeBodyContentHeight(height = height)
                    } else {
                        // Outside portrait, the reported height is capped: with a maxBodyHeight of
                        // 253, a 300dp body reports 253 and a 200dp body reports 200. In portrait,
                        // the measured height passes through unchanged.
                        val minHeight = minOf(maxBodyHeight, height)
                        mainBottomSheetViewModel.changeBodyContentHeight(height = minHeight)
                    }
                },
                enableGesture = {
                    mainBottomSheetViewModel.changeGestureEnable(it)
                }
            )
        }

        is PlaceLoadState.Fail -> {
            MapBottomSheetFailContent()
        }

        else -> {}
    }
}

/**
 * Stacks the place web page, when a placeUrl exists, under the summary column in one Box.
 * webviewAlpha cross-fades them: the column gets 1 minus that alpha, so at 1 the column is
 * invisible and its vertical scrolling is dropped. The column's measured height in dp goes both to
 * onSizeChanged and to local state used for the landscape spacer.
 */
@Composable
internal fun RoutePoiMarkerContent(
    searchResultItem: PoiItem.Poi,
    searchPageType: DestinationButtonType,
    fuelType: FuelType,
    carConnectorTypes: List<CarFuelType.ChargerConnectorType>? = null,
    webviewAlpha: Float,
    actionLink: ActionLink,
    onClickClose: () -> Unit,
    onClickTitle: (String?) -> Unit,
    onSizeChanged: (Float) -> Unit,
    enableGesture: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    // Holds the last measured column height in dp. It is reset to 0 whenever the item name
    // changes, so the spacer check does not use the previous place's height until the column is
    // measured again.
    val webViewHeight = remember { mutableFloatStateOf(0f) }

    val name = searchResultItem.name
    LaunchedEffect(name) {
        webViewHeight.floatValue = 0F
    }

    val placeUrl = searchResultItem.placeUrl
    LaunchedEffect(placeUrl) {
        // Gestures are enabled only while there is a web page to show, and the flag is re-sent
        // whenever placeUrl changes.
        enableGesture.invoke(placeUrl != null)
    }

    Box (
        contentAlignment = Alignment.TopStart
    ) {
        searchResultItem.placeUrl?.let { webUrl ->
            PlaceWebViewScreen(
                modifier = Modifier.padding(
                    bottom = 63.dp
                ),
                url = webUrl,
                alpha = webviewAlpha,
                onClickClose = onClickClose
            )
        }

        // onSizeChanged sits outside padding(bottom = 16.dp), so the reported size includes that
        // 16dp. It also includes the Spacer inside the column.
        Column(
            modifier = Modifier
                .then(if (webviewAlpha == 1.0f) Modifier else Modifier.verticalScroll(state = rememberScrollState()))
                .alpha(1.0f - webviewAlpha)
                .fillMaxWidth()
                .wrapContentHeight()
                .onSizeChanged {
                    // The same dp value goes to the caller and to webViewHeight, so the landscape
                    // Spacer below reacts to each new measurement.
                    val dpSize = DensityUtils.pxToDp(context, it.height).toFloat()
                    onSizeChanged.invoke(dpSize)
                    webViewHeight.floatValue = dpSize
                }
                .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the item click and the vertical buttons are wired. The click forwards this
            // item's placeUrl to onClickTitle, and every other callback is a no-op.
            SearchResultItemContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                selectedItemState = SelectedItemState(-1, -1, false, ExpandMode.COLLAPSE, false),
                v3viewToggleButtonOnlyItem = false,
                searchPageType = searchPageType,
                searchResultItem = searchResultItem,
                itemListSpace = 4.dp,
                horizontalPadding = 20.dp,
                fuelType = fuelType,
                carConnectorTypes = carConnectorTypes,
                v3fullItem = false,
                setListAnimating = false,
                v3setScrollEnable = {},
                onClickToggleButton = {},
                onItemClick = {
                    onClickTitle.invoke(searchResultItem.placeUrl)
                },
                onClickMarker = { _, _ ->
                },
                setStartPoint = { },
                setDestination = { },
                onClickBtnVertical = { btnInfo, poiName ->
                    context.onClickBtnVertical(actionLink, btnInfo, poiName)
                },
                v3onSizeChanged = { },
                isAreaSearch = false
            )

            val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
            val screenHeightDp = LocalConfiguration.current.screenHeightDp
            // Extra bottom space when the content nearly fills the screen outside portrait
            if (!isPortrait && webViewHeight.floatValue >= screenHeightDp - 156) {
                Spacer(Modifier.height(64.dp))
            }
        }
    }
}
