/*
 * Shows category search results in a lockable bottom sheet over the map, with an app bar and
 * floating GPS, compass and search-again buttons. Search results and selection come from
 * SearchViewModel, sheet UI and scaffold state from SearchBottomSheetViewModel, and tracking mode,
 * camera rotation and compass visibility from MapViewModel. Two effects run alongside the layout:
 * one turns sheet-value events into expand, half-expand or collapse calls and then notifies the
 * controller; the other watches drag progress, forwards a rounded slide fraction to the
 * controller, and logs an event when the list settles fully collapsed.
 */
package ui.search.category

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.BottomSheetScaffoldDefaults
import androidx.compose.material.FabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.paging.compose.collectAsLazyPagingItems
import app.analytics3.TiaraTracker
import app.map.place.MapViewModel
import app.placeinfo.GpsCompassView
import app.ui.lambdas.SearchFABContent
import app.ui.scaffold.LockableBottomSheetScaffold
import app.ui.scaffold.NaviScaffoldState
import app.ui.scaffold.SheetValue
import app.dialog2.findActivity
import app.toast.isPortrait
import home.search.bottomsheet.SearchBottomSheetScreen
import home.search.bottomsheet.SearchBottomSheetViewModel
import home.search.bottomsheet.SearchResultBottomSheetController
import home.search.bottomsheet.SearchResultBottomSheetScaffoldContent
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import ui.maplayer.MapLayerDialog
import app.guide.PoiAction as SearchResultItemEvent
import kotlin.math.roundToInt

@Composable
internal fun SearchByCategoryScreen(
  tracker: TiaraTracker = koinInject(),
  searchViewModel: SearchViewModel,
  searchBottomSheetViewModel: SearchBottomSheetViewModel,
  mapViewModel: MapViewModel,
  searchBottomSheetHandler: SearchResultBottomSheetController,
  onBackPressed: () -> Unit
) {
  // If the resolved activity is not a FragmentActivity, the cast yields null and the map layer
  // button does nothing.
  val fragmentActivity = LocalContext.current.findActivity() as? FragmentActivity
  val context = LocalContext.current
  val scope = rememberCoroutineScope()
  // Reading the collected state's value here makes the whole screen recompose whenever the sheet
  // UI state changes.
  val bottomSheetState = searchBottomSheetViewModel.uiState.collectAsState().value
  val scaffoldState: NaviScaffoldState = searchBottomSheetViewModel.searchBottomSheetScaffoldState
  val isPortrait = bottomSheetState.isPortrait
  // Portrait gets 16dp rounded top corners on the sheet; landscape gets square corners.
  val bottomSheetCornerRadius = if (isPortrait) 16.dp else 0.dp
  val trackingMode = mapViewModel.mapUiState.collectAsState().value.trackingMode
  val rotation = mapViewModel.mapCameraState.collectAsState().value.rotation
  val isCompassVisible = mapViewModel.compassVisible.collectAsState(false).value
  // The peek-height check is re-evaluated on each recomposition; a positive peek height is passed
  // to the FAB content as isGpsHidden.
  val hasBottomSheetHalfExpanded = rememberUpdatedState(
    searchBottomSheetHandler.getMapBottomSheetPeekHeight() > 0
  ).value

  // In landscape the start inset is 12dp minus the top app bar elevation, so the content is padded
  // by the difference between the two.
  LockableBottomSheetScaffold(
    modifier = (
      if (!isPortrait) Modifier.padding(start = 12.dp - AppBarDefaults.TopAppBarElevation)
      else Modifier
      )
      .fillMaxSize(),
    sheetContent = {
      SearchBottomSheetScreen(
        tabType = "공통_주변검색",
        searchType = searchViewModel.searchType,
        searchResult = searchViewModel.searchResult.collectAsLazyPagingItems(),
        bottomSheetUiState = bottomSheetState,
        selectedItemIndex = searchViewModel.selectedItemState,
        filterListState = searchViewModel.filterListState,
        showResultTooltip = searchViewModel.showResultTooltip,
        selectedFuelType = searchViewModel.fuelType,
        onSelectItem = { index, offset, isFuel ->
          searchBottomSheetViewModel.changeBottomSheetValue(SheetValue.Half_expanded)
          searchViewModel.updateSelectedIndex(index, offset, isFuel)
        },
        onClickFilterOption = { filterItemState ->
          tracker.trackEventMeta(
            "공통_주변검색",
            "공통_주변검색_필터클릭",
            mutableMapOf<String, String>().apply {
              // The filter click event carries the filter item's name as id and the current
              // category name; the mutable map is copied to a read-only map with toMap.
              put("id", filterItemState.name)
              put("category", searchViewModel.categoryName)
            }.toMap()
          )
        },
        changeFuelType = searchViewModel::onChangeFilterOption,
        changeOilSortOption = searchViewModel::onChangeSortOption,
        sendUiEvent = searchViewModel::sendUiEvent,
        sendActionLinkLog = searchViewModel::sendActionLinkLog,
        changePriceSortOption = searchViewModel::hideToolTip
      )
    },
    scaffoldState = scaffoldState,
    topBar = {
      CategorySearchAppBar(
        isFullWidth = bottomSheetState.isPortrait,
        title = searchViewModel.appbarTitle,
        onBackPressed = onBackPressed,
        onClickMapFloatingBtn = {
          fragmentActivity?.run {
            // The dialog is opened with the SEARCH page name and is shown only when a
            // FragmentActivity was found.
            MapLayerDialog.show(this, callPageName = MapLayerDialog.PageName.SEARCH)
          }
        }
      )
    },
    floatingActionButton = {
      SearchFABContent(
        trackingMode = trackingMode,
        bearing = rotation.value,
        isExpanded = isCompassVisible,
        showSearchAgain = searchViewModel.showBtnSearchAgain,
        uiState = bottomSheetState,
        showFab = searchBottomSheetHandler.isUnderHalfOfMaxHeight(),
        isGpsHidden = hasBottomSheetHalfExpanded,
        onClickBtnSearchAgain = {
          tracker.trackEventMeta(
            "공통_주변검색", "공통_주변검색_현지도에서재검색"
          )
          searchViewModel.sendUiEvent(SearchResultItemEvent.OnClickBtnSearchAgain)
        },
        onClickGps = {
          searchViewModel.sendUiEvent(SearchResultItemEvent.OnClickFAB)
          mapViewModel.updateTrackingMode()
        },
        onClickCompass = {
          searchViewModel.sendUiEvent(SearchResultItemEvent.OnClickFAB)
          mapViewModel.clickCompass()
        }
      )
    },
    floatingActionButtonPosition = FabPosition.Center,
    sheetShape = RoundedCornerShape(
      topStart = bottomSheetCornerRadius, topEnd = bottomSheetCornerRadius
    ),
    sheetElevation = if (bottomSheetState.isPortrait) BottomSheetScaffoldDefaults.SheetElevation else 0.dp,
    sheetContainerColor = Color.Transparent,
    sheetPeekHeight = 80.dp,
    scrimColor = Color.Transparent,

    ) {
    // The inline GPS and compass view uses the same handlers as the floating buttons: each sends
    // OnClickFAB before changing the tracking mode or toggling the compass.
    SearchResultBottomSheetScaffoldContent(
      uiState = bottomSheetState,
      showSearchAgain = searchViewModel.showBtnSearchAgain,
      gpsCompassView = {
        GpsCompassView(
          modifier = Modifier,
          trackingMode = trackingMode,
          heading = rotation.value,
          isCompassOn = isCompassVisible,
          onGpsClick = {
            searchViewModel.sendUiEvent(SearchResultItemEvent.OnClickFAB)
            mapViewModel.updateTrackingMode()
          },
          onCompassClick = {
            searchViewModel.sendUiEvent(SearchResultItemEvent.OnClickFAB)
            mapViewModel.clickCompass()
          },
        )
      },
      onClickBtnSearchAgain = {
        tracker.trackEventMeta(
          "공통_주변검색", "공통_주변검색_현지도에서재검색"
        )
        searchViewModel.sendUiEvent(SearchResultItemEvent.OnClickBtnSearchAgain)
      }
    )
  }

  // Keyed on Unit, so the collection starts once when the screen enters composition and stops when
  // it leaves.
  LaunchedEffect(Unit) {
    searchBottomSheetViewModel.changeBottomSheetValueEvent
      .onEach {
        // Each event gets its own coroutine, so a running sheet animation does not hold up
        // collection of the next event.
        scope.launch {
          when (it) {
            SheetValue.Expanded -> {
              scaffoldState.bottomSheetState.expand()
            }

            SheetValue.Half_expanded -> {
              // Half expansion is given the current orientation from the context.
              scaffoldState.bottomSheetState.expandHalf(context.isPortrait())
            }

            SheetValue.Collapsed -> {
              scaffoldState.bottomSheetState.collapse()
            }

            else -> Unit
          }
          // The controller is told about every event value, including the ones that trigger no
          // sheet call, after that value's sheet call returns in the same coroutine.
          searchBottomSheetHandler.handleBottomSheetStateChanged(it)
        }
      }
      .launchIn(this)
  }

  // Keyed on the bottom sheet state object, so collection restarts if the scaffold supplies a
  // different state instance.
  LaunchedEffect(scaffoldState.bottomSheetState) {
    snapshotFlow { scaffoldState.bottomSheetState.progress }
      .map { progress ->
        val bottomSheetSlidePercentage =
          ((1 - progress.fraction) * 100.0).roundToInt() / 100f // round to two decimal places
        // The from and to anchors are part of the tuple, so distinctUntilChanged lets an emission
        // through when either the percentage or an anchor changes.
        Triple(bottomSheetSlidePercentage, progress.from, progress.to)
      }
      .distinctUntilChanged()
      .onEach { (bottomSheetSlidePercentage, from, to) ->
        // slide value
        if (bottomSheetSlidePercentage in 0.0..1.0 && from != to) {
          // The slide value is forwarded only when it lies between 0 and 1 and the sheet is moving
          // between two different anchors.
          searchBottomSheetHandler.handleBottomSheetSlide(
            bottomSheetSlidePercentage
          )
        }

        // A percentage of 0 means the progress fraction has reached 1, so the sheet is at its
        // target anchor.
        if (bottomSheetSlidePercentage == 0f) {
          val bottomSheetCurrentValue =
            scaffoldState.bottomSheetState.currentValue
          if (bottomSheetCurrentValue == SheetValue.Collapsed &&
            scaffoldState.bottomSheetState.targetValue == SheetValue.Collapsed &&
            !searchBottomSheetHandler.isMapBottomSheetShowing()
          ) {
            // The list-lowered event is logged only when the sheet both rests at and targets
            // Collapsed and the map bottom sheet is not showing.
            tracker.trackEventMeta(
              "공통_주변검색", "공통_주변검색_리스트내리기"
            )
          }
        }
      }
      .launchIn(this)
  }
}
