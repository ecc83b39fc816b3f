/*
 * Shows place search results for a category or search type on the shared map, with a Compose
 * bottom sheet. The `SearchViewModel` is built from the fragment arguments, and the activity's
 * current map center is used when no center is given. onCreateView resets the map and creates the
 * sheet controller before composing. onViewCreated sizes the sheet and starts observing map
 * callbacks and view-model UI events. Those events drive markers, place detail, routing and the
 * search-again button, with `mapMoved` as shared state. Back presses are caught only between
 * onResume and onPause. They step through the sheet states or end the page, optionally handing a
 * place back to the page that asked for one.
 */
package ui.search.category

import app.action.ActionLink as IActionLink
import app.analytics3.TiaraTracker
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.ui.scaffold.SheetValue
import com.brisavik.navi.home.ui.main.MainActivity
import com.brisavik.navi.home.ui.main.PageNavigationViewModel
import com.brisavik.navi.home.ui.main.PageRequest
import com.brisavik.navi.home.util.PlaceUtil
import com.brisavik.navi.home.util.isPlaceDetailShowing
import com.brisavik.navi.home.util.onClickBtnVertical
import com.brisavik.navi.home.util.removePlaceDetailView
import app.res2.StringIds
import designres.ColorResources
import app.design.DrawableResources
import app.design.typography.TDesignTheme
import app.toast.isPortrait
import app.dialog2.dpToPx
import app.util2.safeDelayAction
import app.util2.toKatec
import app.config.server.KatecPoint
import app.resources4.DimenRes
import app.resources4.StringResourceIds
import java.io.IOException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch
import analytics2.AnalyticsLogger
import map.camera.GestureType
import map.camera.MapEvent
import app.map.place.MapViewModel
import app.map.layer.SearchLayer
import app.place2.MyPlaceViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import app.place.PlaceInfo
import app.placeinfo.PlaceInfoViewModel
import app.search2.PlaceCategory
import app.search2.PoiItem
import app.search2.SearchFilter
import app.repository.SearchPagingSource.SearchErrorType
import app.charger.SearchMapClickHandler
import app.charger.SearchMarkerController
import searchres.ToastStrings
import app.guide.DestinationButtonType
import app.guide.PoiAction
import home.search.bottomsheet.SearchBottomSheetViewModel
import home.search.bottomsheet.SearchResultBottomSheetController
import timber.log.Timber
import app.map6.TrackingMode
import app.toast.DialogUtil
import app.toast.getDisplaySizeWithoutSystemBars
import app.toast.getStatusBarHeight
import androidx.compose.runtime.Composable
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import home.search.bottomsheet.SearchBottomSheetViewModel.UiState
import app.place.MyPlaceInfo
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class SearchByCategoryFragment : Fragment(), KoinComponent {

    /**
     * Resolved lazily through the Java Koin API on first use. Most events in this class go through
     * this instance; `tracker` below is used only by DeleteMyPlaceCallback.
     */
    private val analyticsTrack: TiaraTracker by lazy { KoinJavaComponent.get(TiaraTracker::class.java) }
    /**
     * Activity-scoped, so map, place sheet, navigation and saved-place state are shared with
     * whatever else the activity hosts.
     */
    private val mapViewModel: MapViewModel by activityViewModel()
    private val placeInfoViewModel: PlaceInfoViewModel by activityViewModel()

    private val pageNavigation: PageNavigationViewModel by activityViewModel()
    private val myPlaceViewModel: MyPlaceViewModel by activityViewModel()
    /**
     * Koin receives the parameters in this order: center point, show-base-marker flag, search
     * type, category code and filter. If the center is missing from the arguments, the current map
     * center is read from the activity, and the cast to MainActivity throws when another activity
     * hosts this fragment. The category code is null when there are no arguments at all. It is
     * PARKING's code only when arguments exist without that key.
     */
    private val viewModel: SearchViewModel by viewModel {
        parametersOf(
            arguments?.let {
                // API 33+ uses the typed getter; older levels use the untyped one with a safe
                // cast. Either path gives null for a missing key or a value of another type, and
                // null falls back to the value after the elvis.
                if (Build.VERSION.SDK_INT >= 33) {
                    it.getSerializable(KEY_SEARCH_CATEGORY_CENTER_POSITION, KatecPoint::class.java)
                } else {
                    it.getSerializable(KEY_SEARCH_CATEGORY_CENTER_POSITION) as? KatecPoint
                }
            } ?: (activity as MainActivity).getCurrentMapCenterLocation(),
            arguments?.getBoolean(KEY_SHOW_BASE_MARKER, false) ?: false,
            arguments?.let {
                if (Build.VERSION.SDK_INT >= 33) {
                    it.getSerializable(KEY_SEARCH_TYPE, DestinationButtonType::class.java)
                } else {
                    it.getSerializable(KEY_SEARCH_TYPE) as? DestinationButtonType
                }
            } ?: DestinationButtonType.CATEGORY,
            arguments?.getInt(KEY_CATEGORY_CODE, PlaceCategory.CategoryCode.PARKING.code),
            arguments?.let {
                if (Build.VERSION.SDK_INT >= 33) {
                    it.getParcelable("filter", SearchFilter::class.java)
                } else {
                    it.getParcelable<Parcelable>("filter") as? SearchFilter
                }
            },
        )
    }

    /**
     * Fragment-scoped, unlike the activity view models above, so sheet sizing state lives and dies
     * with this fragment.
     */
    private val bottomSheetViewModel: SearchBottomSheetViewModel by viewModel()

    private val actionLinkHandler: IActionLink by inject()

    private val tracker: TiaraTracker by inject()
    private val uiState: UiState by inject()

    /**
     * Assigned in initBottomSheet from onCreateView. onBackPressed, onViewCreated,
     * onConfigurationChanged, the map handlers and the composed content all read it, so none of
     * them may run before the view is created.
     */
    private lateinit var bottomSheetHandler: SearchResultBottomSheetController

    private var basePinLocation: KatecPoint? = null

    /**
     * Set by user gestures that end a camera move and by the FAB. Cleared when an item is selected
     * or new results arrive. It is the request that updateSearchAgainButton gates further.
     */
    private var mapMoved = false
    /**
     * Holds the wall-clock time from System.currentTimeMillis taken in onResume. onStop subtracts
     * it to report how long the screen was shown.
     */
    private var startElapsedRealtime: Long = 0

    /**
     * Re-read from the arguments on every access rather than cached. It is non-null only when the
     * opener expects a result back through PageNavigationViewModel.
     */
    private val pageRequest: PageRequest?
        get() = arguments?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable("key_page_request_code", PageRequest::class.java)
            } else {
                it.getParcelable<Parcelable>("key_page_request_code") as? PageRequest
            }
        }

    private val hasPageRequest: Boolean
        get() = pageRequest != null

    /**
     * First closes a place detail view if one is open; a true result means one was removed, and
     * the press ends there. Collapsed lets the controller go back, then fixes the selection 200 ms
     * later. Expanded in portrait fixes the selection before the controller goes back. Expanded in
     * landscape and Half_expanded leave the page with no place, and any other state ignores the
     * press.
     */
    private fun onBackPressed() {
        if (requireActivity().removePlaceDetailView()) return

        // A null LiveData value counts as landscape.
        val isPortrait = viewModel.isPortrait.value == true
        when (bottomSheetHandler.currentBottomSheetValue) {
            SheetValue.Collapsed -> {
                bottomSheetHandler.onBackPressed()
                safeDelayAction(200) {
                    clearOrRefreshSelection()
                }
            }

            SheetValue.Expanded -> {
                if (isPortrait) {
                    clearOrRefreshSelection()
                    bottomSheetHandler.onBackPressed()
                } else {
                    // Passing no place still posts a PageResult, with a null bundle, when a page
                    // request exists and the search type returns results.
                    returnPlaceResult()
                }
            }

            SheetValue.Half_expanded -> {
                returnPlaceResult()
            }

            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The composition is disposed with the view tree's lifecycle, so it follows the view, not
        // the fragment instance.
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            // Both calls must come before setContent: the composed content reads the lateinit
            // `bottomSheetHandler`, and the map is reset before results are drawn on it.
            prepareMap()

            initBottomSheet()

            setContent {
                TDesignTheme {
                    SearchByCategoryContent().invoke()
                }
            }
        }
    }

    /**
     * Created enabled. It is added to the dispatcher in every onResume and removed in every
     * onPause, so back is intercepted only while this fragment is resumed and is never registered
     * twice.
     */
    private val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        }

    override fun onResume() {
        super.onResume()

        startElapsedRealtime = System.currentTimeMillis()

        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)

        // Each resume marks the ad-marker screen as SEARCH and sends an ad-marker log for it.
        val screenType = MapViewModel.ScreenType.SEARCH
        mapViewModel.setAdMarkerScreenType(screenType)
        mapViewModel.sendAdMarkerLog(screenType.screenName)
    }

    override fun onPause() {
        super.onPause()

        backPressedCallback.remove()
    }

    /**
     * Hides the activity-level place detail view and place sheet so they do not outlive this page
     * on the shared activity, then lets the view model finish its own work.
     */
    override fun onDestroy() {
        super.onDestroy()

        requireActivity().removePlaceDetailView()
        placeInfoViewModel.hideBottomSheet()
        viewModel.finish()
    }

    /**
     * Recomputes the sheet geometry for the new orientation: 12 dp bottom padding in portrait and
     * 0 in landscape. It re-applies the search-again visibility from `mapMoved` and pushes the
     * orientation and current map center to the view model before the controller resizes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val activity = requireActivity()
        val context = requireContext()

        val isPortrait = context.isPortrait()
        val mainContainerHeight = activity.windowManager.getDisplaySizeWithoutSystemBars(isPortrait).height
        val padding = if (isPortrait) 12.dp else 0.dp

        updateSearchAgainButton(mapMoved)
        viewModel.apply {
            setOrientation(isPortrait)
            setMapLocation(mapViewModel.currentMapCenterLocation)
        }

        bottomSheetHandler.onConfigurationChanged(
            isPortrait,
            mainContainerHeight,
            activity.getStatusBarHeight(),
            context.dpToPx(padding.value)
        )
    }

    /**
     * ROUTE_TARGET searches are reported under one usage name and every other search type under
     * the shared one. The value is milliseconds since the last onResume; for example, resumed at
     * 1,000,000 and stopped at 1,045,000 sends "45000".
     */
    override fun onStop() {
        super.onStop()
        analyticsTrack.trackUsageEvent(
            when (viewModel.searchType) {
                DestinationButtonType.ROUTE_TARGET -> "경로탐색_주변검색"
                else -> "공통_주변검색"
            },
            (System.currentTimeMillis() - startElapsedRealtime).toString(),
        )
    }

    /**
     * The sheet's max height is the container height minus the search bar and the bottom padding
     * in pixels. For example, a 2000 px container, a 150 px search bar and 36 px of padding give
     * 1814 px.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()
        val context = requireContext()

        val isPortrait = context.isPortrait()
        val mainContainerHeight = activity.windowManager.getDisplaySizeWithoutSystemBars(isPortrait).height
        val paddingBottom = if (isPortrait) 12.dp else 0.dp
        val searchBarHeight = resources.getDimensionPixelSize(DimenRes.search_bar_height)

        viewModel.setOrientation(isPortrait)

        bottomSheetViewModel.updateUiState(
            isPortrait = isPortrait,
            maxHeight = mainContainerHeight - searchBarHeight - context.dpToPx(paddingBottom.value),
            statusbarHeight = activity.getStatusBarHeight(),
            rootHeight = mainContainerHeight,
        )
        // The controller is told the view exists only after the UI state is sized. Observation
        // starts last, so events never reach an unsized sheet.
        bottomSheetHandler.onViewCreated()
        observeMapEvents()
        observeUiEvents()

        // Any ACTION_DOWN forwarded by the navigation view model hides the tooltip, wherever the
        // touch lands.
        pageNavigation.touchEvent.observe(viewLifecycleOwner) {
            if (it.action == MotionEvent.ACTION_DOWN) {
                viewModel.hideToolTip()
            }
        }
    }

    /**
     * A result is posted only when a page request exists and the search type produces page
     * results. The bundle holds the PlaceInfo under its class name plus the search type, or is
     * null when there is no place. Pins are cleared and the page is finished in every case.
     */
    private fun returnPlaceResult(placeInfo: PlaceInfo? = null) {
        pageRequest?.let { request ->
            if (viewModel.searchType.isPageResult()) {
                pageNavigation.pageResult = (
                    PageNavigationViewModel.PageResult(
                        request,
                        if (placeInfo != null) {
                            Bundle().apply {
                                // Sets the loader used when the bundle is unparcelled, so the
                                // receiver can rebuild the PlaceInfo parcelable.
                                classLoader = PlaceInfo::class.java.classLoader
                                putParcelable(PlaceInfo::class.java.name, placeInfo)
                                putSerializable(KEY_SEARCH_TYPE, viewModel.searchType)
                            }
                        } else {
                            null
                        }
                    )
                )
            }
        }

        mapViewModel.removeAllPinMarker()
        pageNavigation.finishCurrentPage()
    }

    /**
     * Registered at construction, before the fragment is created, as the Activity Result API
     * requires. The result is ignored.
     */
    private val bookmarkLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    /**
     * Clears existing map components and switches tracking off, then resets rotation, tilt and
     * zoom. Because tracking starts OFF, syncMapCamera will follow the view model's map location
     * rather than the device position.
     */
    private fun prepareMap() {
        mapViewModel.forceRemoveMapComponent()
        basePinLocation = viewModel.basePinLocation
        mapViewModel.apply {
            updateTrackingMode(TrackingMode.OFF)
            clearRotationAndTilt(false)
            clearZoomLevel()
        }
    }

    /**
     * Converts the fixed sheet dimensions given in dp to pixels. The result-item height reuses the
     * search bar dimension resource, and the header height is handed over as a Float.
     */
    private fun initBottomSheet() {
        val context = requireContext()

        val bottomFilterHeight = context.dpToPx(372f)
        val topBarHeight = context.dpToPx(50f)
        val seeMoreHeight = context.dpToPx(80f)
        val headerHeight = context.dpToPx(300f)
        val resultItemHeight = resources.getDimensionPixelSize(DimenRes.search_bar_height)
        bottomSheetHandler = SearchResultBottomSheetController(
            placeInfoViewModel,
            bottomSheetViewModel,
            mapViewModel,
            bottomFilterHeight,
            topBarHeight,
            seeMoreHeight,
            headerHeight.toFloat(),
            resultItemHeight,
        )
    }

    /**
     * An empty result set has no item to reselect, so only the selected marker is cleared;
     * otherwise the current selection is re-applied.
     */
    private fun clearOrRefreshSelection() {
        if (viewModel.isEmptyResult()) {
            mapViewModel.clearSelectedMarker()
        } else {
            viewModel.refreshSelected()
        }
    }

    /**
     * In OFF mode the camera returns to the last location recorded in the view model, if any. In
     * ON_DEFAULT it returns to the device location, and other modes leave the camera alone.
     */
    private fun syncMapCamera() {
        when (mapViewModel.mapUiState.value.trackingMode) {
            TrackingMode.OFF -> {
                viewModel.mapLocation?.let {
                    mapViewModel.moveCamera(pos = it)
                }
            }
            TrackingMode.ON_DEFAULT -> {
                mapViewModel.moveCameraToCurrentLocation()
            }
            else -> {}
        }
    }

    /**
     * Events are collected only while the view lifecycle is at least STARTED. IOException and
     * TimeoutException are retried while the attempt index is 0, 1 or 2, so at most three retries.
     * After that, or on any other cause, the error is logged and retryWhen rethrows it, ending
     * collection.
     */
    private fun observeMapEvents() {
        mapViewModel.initMapLayerSetting()
        mapViewModel
            .mapCallbackEvent
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { handleMapEvent(it) }
            .retryWhen { cause, attempt ->
                if ((cause is IOException || cause is TimeoutException) && attempt < 3) {
                    true
                } else {
                    Timber.e("Critical error in mapEvent collection: $cause")
                    false
                }
            }
            .launchIn(lifecycleScope)
    }

    /**
     * All observers use viewLifecycleOwner, so they stop when the view is destroyed and are
     * attached again on the next onViewCreated.
     */
    private fun observeUiEvents() {
        viewModel.uiEvent().observe(viewLifecycleOwner) { event ->
            when (event) {
                is PoiAction.OnClickItem -> {
                    onSearchItemSelected(
                        itemIndex = event.itemIndex,
                        guideIndex = event.guideIndex,
                        item = event.item,
                        isRefresh = event.isRefresh
                    )
                }

                is PoiAction.OnClickTitle -> {
                    // A title click opens the detail with no redirect URL.
                    openPlaceDetail(event.index, event.item, null)
                }

                is PoiAction.OnRefresh -> {
                    // A refresh draws the new result set with no selected index (-1). A load-more
                    // instead passes the current selection, so the chosen marker stays selected.
                    showSearchResults(event.items)
                }

                is PoiAction.OnLoadMore -> {
                    updateSearchMarkers(event.items)
                }

                is PoiAction.MoveToRoute -> {
                    navigateToPlace(event.placeInfo)
                }

                is PoiAction.OnFail -> {
                    showError(event.err)
                }

                is PoiAction.OnLongClickItem -> {
                    showLongPressMenu(event.placeInfo)
                }

                is PoiAction.OnClickBtnMore -> {
                    viewModel.onClickBtnMore(event.index)
                }

                is PoiAction.OnClickBtnVertical -> {
                    requireContext().onClickBtnVertical(
                        actionLinkHandler,
                        event.btnInfo,
                        event.poiName
                    )
                }

                is PoiAction.OnClickThumbnail -> {
                    // Logged with the category name, then the detail opens with the item's gallery
                    // URL as its redirect.
                    analyticsTrack.trackEventMeta(
                        "공통_주변검색",
                        "공통_주변검색_POI이미지클릭",
                        mapOf("id" to viewModel.categoryName)
                    )
                    openPlaceDetail(
                        index = event.index,
                        item = event.item,
                        redirectUrl = event.item.galleryUrl,
                    )
                }

                is PoiAction.OnClickBtnSearchAgain -> {
                    // The map center is converted to KATEC. Only CATEGORY searches move their base
                    // location to it, while every type searches again there with the camera's
                    // current radius.
                    val mapCenterPosition = mapViewModel.currentMapCenterLocation.toKatec()
                    if (viewModel.searchType == DestinationButtonType.CATEGORY) {
                        viewModel.changeBaseLocation(mapCenterPosition)
                    }
                    viewModel.onClickBtnSearchAgain(
                        mapCenterPosition,
                        mapViewModel.mapCameraState.value.radius
                    )
                }

                is PoiAction.OnClickFAB -> {
                    // Marks the map as moved so a later camera stop with an Unknown gesture still
                    // shows the search-again button.
                    mapMoved = true
                }

                else -> {}
            }
        }

        // Null items are skipped, and only items whose button has an action link record an
        // impression. The impression goes to the same list name that showSearchResults clears,
        // with an empty keyword and the POI name.
        viewModel.bannerExposeLog.observe(viewLifecycleOwner) { item ->
            item ?: return@observe
            val prop = mapOf("keyword" to "", "poi" to item.name)

            item.btnInfo?.actionLink?.let {
                actionLinkHandler.listImpression(
                    "javaClass_list",
                    "검색_버티컬유도버튼",
                    Uri.parse(it),
                    prop
                )
            }
        }

        // Errors raised this way open the same dialog as PoiAction.OnFail.
        viewModel.showError().observe(viewLifecycleOwner) {
            showError(it)
        }
    }

    private fun handleMapEvent(event: MapEvent) {
        when (event) {
            is MapEvent.MapClickedEvent -> {
                // Acts only while the place sheet is showing. It drops selected pins, hides the
                // sheet and restores the selection marker for the current result. Landscape also
                // reopens the results sheet.
                if (placeInfoViewModel.isShowing()) {
                    mapViewModel.removePinMarkersIf { it.isSelected }
                    placeInfoViewModel.hideBottomSheet()
                    viewModel.currentSearchResultItem?.let {
                        with(SearchMarkerController) { mapViewModel.restoreSelectMarker(viewModel.getSelectedIndex(), it) }
                    }
                    if (!requireContext().isPortrait()) {
                        bottomSheetHandler.showSearchResultBottomSheet(true)
                    }
                }
            }

            is MapEvent.PoiClickEvent,
            is MapEvent.LabelClickEvent,
            is MapEvent.TerrainClickEvent -> {
                // Only POI clicks hide the search-again button. Any open detail view is closed
                // before the map-exploration log and the click handling.
                if (event is MapEvent.PoiClickEvent)
                    updateSearchAgainButton(false)
                requireActivity().removePlaceDetailView()
                with(SearchMapClickHandler) { event.getTypeValue() }?.let {
                    analyticsTrack.trackEventMeta(
                        "공통_주변검색",
                        "공통_주변검색_지도탐색",
                        mapOf("id" to it)
                    )
                }
                with(SearchMapClickHandler) { event.handleClickEvent(
                    searchPageType = viewModel.searchType,
                    mapViewModel = mapViewModel,
                    mainBottomSheetViewModel = placeInfoViewModel,
                    bottomSheetHandler = bottomSheetHandler,
                    onClickSearchMarker = { item ->
                        if (item is SearchLayer.GuideItem) {
                            // Guide items pass their guide index and plain POI items pass -1 for
                            // no guide. Neither counts as a refresh.
                            viewModel.updateSelectedIndex(item.scrollPos, item.getGuideIndex(), false)
                        } else if (item is SearchLayer.PoiItem) {
                            viewModel.updateSelectedIndex(item.scrollPos, -1, false)
                        }
                    },
                    onClickBtnRoute = { _, placeInfo ->
                        analyticsTrack.trackEventMeta(
                            "공통_장소상세",
                            "공통_장소상세_액션",
                            mapOf("id" to viewModel.searchType.tiaraMetaValue)
                        )
                        bottomSheetHandler.hideMainBottomSheet()
                        navigateToPlace(placeInfo)
                    },
                    onClickSave = {
                        analyticsTrack.trackEventMeta(
                            "공통_장소상세",
                            "공통_장소상세_액션",
                            mapOf("id" to "myplace")
                        )
                    },
                    onClickShare = {
                        analyticsTrack.trackEventMeta(
                            "공통_장소상세",
                            "공통_장소상세_액션",
                            mapOf("id" to "share")
                        )
                    }
                ) }
            }

            is MapEvent.MapMoveStartEvent -> {
                Timber.w("mapMoveStartedEvent :" + event.gestureType + ", " + mapMoved)
                // An Unknown gesture keeps the button as `mapMoved` says; any known gesture hides
                // it while the camera moves.
                if (event.gestureType == GestureType.Unknown) {
                    updateSearchAgainButton(mapMoved)
                } else {
                    updateSearchAgainButton(false)
                }
            }

            is MapEvent.CameraMoveEndEvent -> {
                Timber.w("mapMoveEndedEvent mapMoveEvent:" + event.gestureType)
                with(SearchMapClickHandler) { event.getTypeValue() }?.let {
                    analyticsTrack.trackEventMeta(
                        "공통_주변검색",
                        "공통_주변검색_지도탐색",
                        mapOf("id" to it)
                    )
                }
                // The stopped position is always recorded, but only known gestures count as a user
                // move. Below zoom 10 the button is always hidden. For example, zoom 9 hides it
                // even after a drag, while zoom 12 after a drag shows it, subject to the sheet and
                // detail checks.
                viewModel.setMapLocation(event.position)
                if (event.gestureType != GestureType.Unknown) {
                    mapMoved = true
                }
                if (event.zoomLevel < 10) {
                    updateSearchAgainButton(false)
                } else {
                    updateSearchAgainButton(mapMoved)
                }
            }

            is MapEvent.ViewportChangeEvent -> {
                Timber.w("mapViewResizedEvent rect:" + event.viewport)
                // Runs in the view's scope, so it is cancelled if the view is destroyed within the
                // 100 ms delay. Map padding is reapplied before the camera is re-centred on it.
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(100)
                    bottomSheetHandler.setMapPadding()
                    syncMapCamera()
                }
            }

            else -> {}
        }
    }

    /**
     * The item is set at once, but the index update and the sheet reopen wait 300 ms. Orientation
     * is read before the delay, so the branch follows the orientation at click time.
     */
    private fun onSearchItemSelected(
        itemIndex: Int,
        guideIndex: Int,
        item: PoiItem,
        isRefresh: Boolean
    ) {
        mapMoved = false
        viewModel.updateSelectItem(item)
        val isPortraitMode = viewModel.isPortrait.value == true
        safeDelayAction(300) {
            viewModel.updateSelectedIndex(itemIndex, guideIndex, isRefresh)
            if (isPortraitMode) {
                bottomSheetHandler.showSearchResultBottomSheet(true)
            }
        }
    }

    /**
     * Looks up whether the place is already saved. Unsaved places log "save" and open the bookmark
     * screen with no existing entry. Saved places log "delete": home or work entries get a confirm
     * dialog whose yes button removes them, and other entries open the bookmark screen with the
     * saved entry.
     */
    private fun showLongPressMenu(placeInfo: PlaceInfo) {
        lifecycleScope.launch {
            val myPlace = myPlaceViewModel.getMyPlaceInfo(placeInfo)
            if (myPlace == null) {
                analyticsTrack.trackEventMeta(
                    "공통_주변검색",
                    "공통_주변검색_롱탭저장",
                    mapOf("id" to "save")
                )
                PlaceUtil.launchBookmark(
                    requireActivity(),
                    bookmarkLauncher,
                    placeInfo,
                    null,
                    "longpress_search"
                )
            } else {
                analyticsTrack.trackEventMeta(
                    "공통_주변검색",
                    "공통_주변검색_롱탭저장",
                    mapOf("id" to "delete")
                )

                if (myPlace.isHomeWork()) {
                    with(DialogUtil) {
                        requireActivity().showConfirmDialog(
                            title = myPlace.placeInfo.name,
                            msg = getString(StringResourceIds.home_place_remove_bottom_sheet_msg),
                            cancelable = false,
                            iconRes = DrawableResources.navi_ic_48_info_spot,
                            msgColor = ColorResources.navi_ui_headline,
                            cancelBtnString = getString(StringIds.label_no),
                            okBtnString = getString(StringIds.label_yes_2),
                            okBtnBgDrawable = DrawableResources.navi_selector_btn_warning,
                            negativeListener = { _ -> },
                            positiveListener = { _ -> PlaceUtil.removeMyPlace(requireActivity(), myPlace) },
                        )
                    }
                } else {
                    PlaceUtil.launchBookmark(
                        requireActivity(),
                        bookmarkLauncher,
                        placeInfo,
                        myPlace,
                        "longpress_search"
                    )
                }
            }
        }
    }

    /**
     * A page request plus a result-type search hands the place back to the caller, even when it is
     * null. Otherwise a null place does nothing and a non-null one opens the route page.
     */
    private fun navigateToPlace(placeInfo: PlaceInfo?) {
        if (hasPageRequest && viewModel.searchType.isPageResult()) {
            returnPlaceResult(placeInfo)
        } else {
            pageNavigation.moveRoutePage(
                placeInfo ?: return,
                AnalyticsLogger.EntryPoint.SEARCH
            )
        }
    }

    /**
     * Only PoiItem.Poi items with a place URL open anything. The action link URI must be non-null
     * here because of the !!. A supported link is handed to the link handler, and the method
     * returns there.
     */
    private fun openPlaceDetail(index: Int, item: PoiItem, redirectUrl: String?) {
        if (item is PoiItem.Poi) {
            item.placeUrl?.let { _ ->
                val deeplink = item.actionLinkUri
                if (actionLinkHandler.isSupportedActionLink(deeplink!!)) {
                    actionLinkHandler.process(
                        requireContext(),
                        deeplink
                    )
                    return
                }
                with(PlaceUtil) {
                    requireActivity().showPlaceDetail(
                        placeInfo = item.placeInfo,
                        routeBtnTxt = viewModel.searchType.btnText,
                        url = (item as PoiItem.Poi).placeUrl ?: "",
                        redirectUrl = redirectUrl,
                        onClickAdd = {
                            analyticsTrack.trackEventMeta(
                                "공통_장소상세",
                                "공통_장소상세_액션",
                                mapOf("id" to "myplace")
                            )
                        },
                        onClickRemove = {
                            analyticsTrack.trackEventMeta(
                                "공통_장소상세",
                                "공통_장소상세_액션",
                                mapOf("id" to "myplace")
                            )
                        },
                        onClickShare = {
                            analyticsTrack.trackEventMeta(
                                "공통_장소상세",
                                "공통_장소상세_액션",
                                mapOf("id" to "share")
                            )
                        },
                        onClickRoute = {
                            analyticsTrack.trackEventMeta(
                                "공통_장소상세",
                                "공통_장소상세_액션",
                                mapOf("id" to viewModel.searchType.tiaraMetaValue)
                            )
                            navigateToPlace(item.routeInfo)
                        }
                    )
                }
                // Reached only when the in-app detail was shown. The button is hidden and the item
                // is selected without a guide index unless it is already selected.
                updateSearchAgainButton(false)
                if (viewModel.getSelectedIndex().first != index) {
                    viewModel.updateSelectedIndex(index, -1, false)
                }
            }
        }
    }

    /**
     * Every new result set clears the loading dialog, the moved flag, the search-again button and
     * the impression list. An empty set removes all pins and shows the base marker only if the
     * view model asks for it.
     */
    private fun showSearchResults(items: List<PoiItem>) {
        DialogUtil.dismissLoading(requireActivity())
        mapMoved = false
        updateSearchAgainButton(false)
        bottomSheetHandler.showSearchResultBottomSheet(true)
        actionLinkHandler.removeListName("javaClass_list")
        if (items.isEmpty()) {
            mapViewModel.removeAllPinMarker()
            if (viewModel.showBaseMarker) {
                with(SearchMarkerController) { mapViewModel.showBaseMarker(
                    viewModel.basePinLocation
                ) }
            }
        } else {
            with(SearchMarkerController) {
                mapViewModel.addSearchResult(items, true, -1)
            }
        }
    }


    /**
     *  다시 검색 버튼 노출 여부를 갱신한다.
     */
    private fun updateSearchAgainButton(isVisible: Boolean) {
        // Shown only when requested and neither the place sheet nor the place detail view is open.
        viewModel.setBtnSearchAgainVisibility(isVisible && !placeInfoViewModel.isShowing()
            && !requireActivity().isPlaceDetailShowing()
                )
    }

    /**
     * OVERSEAS errors get their own message and everything else the common one. The dialog cannot
     * be cancelled; confirming with no results runs the back-press logic, which can close the
     * page.
     */
    private fun showError(error: SearchErrorType) {
        DialogUtil.dismissLoading(this)
        with(DialogUtil) {
            requireActivity().showConfirmDialog(
                title = getString(ToastStrings.toast_title_api_error_common),
                msg = getString(
                    if (error == SearchErrorType.OVERSEAS)
                        ToastStrings.alert_msg_error_overseas_search
                    else
                        ToastStrings.toast_msg_api_error_common
                ),
                cancelable = false,
                iconRes = DrawableResources.navi_ic_48_warning,
                msgColor = ColorResources.navi_ui_headline,
                cancelBtnString = getString(StringIds.label_close),
                okBtnString = getString(StringIds.label_confirm),
                positiveListener = {
                    if (viewModel.isEmptyResult()) onBackPressed()
                },
            )
        }
    }

    /**
     * Passes false and the current selected index, unlike the first draw in showSearchResults, so
     * markers from further pages keep the selection.
     */
    private fun updateSearchMarkers(items: List<PoiItem>) {
        with(SearchMarkerController) {
            mapViewModel.addSearchResult(
                items,
                false,
                viewModel.getSelectedIndex().first
            )
        }
    }

    /**
     * Reads the fragment's view models and sheet controller when composed. The screen's back
     * action runs the same logic as the system back button.
     */
    inner class SearchByCategoryContent {

        @Composable
        operator fun invoke() {
            val searchViewModel = viewModel
            val mapViewModel = mapViewModel
            val bottomSheetHandler = this@SearchByCategoryFragment.bottomSheetHandler

            SearchByCategoryScreen(
                searchViewModel = searchViewModel,
                searchBottomSheetViewModel = bottomSheetViewModel,
                mapViewModel = mapViewModel,
                searchBottomSheetHandler = bottomSheetHandler,
            ) { onBackPressed() }
        }
    }

    object ToggleCallback : (Boolean) -> Unit {
        override fun invoke(value: Boolean) {
            // 동작 없음
        }
    }

    /**
     * The Boolean is ignored. It logs a "delete" long-press event, then removes the given saved
     * place.
     */
    inner class DeleteMyPlaceCallback(private val myPlace: MyPlaceInfo) : (Boolean) -> Unit {
        override fun invoke(value: Boolean) {
            tracker.trackEventMeta("공통_주변검색", "공통_주변검색_롱탭저장", mapOf("id" to "delete"))
            PlaceUtil.removeMyPlace(requireActivity(), myPlace)
        }
    }

    /**
     * A negative guide index means a plain marker. There the sheet-showing flag is forced false
     * for clicks from search, and the zoom change applies only to them. A guide marker always
     * passes the sheet's current state.
     */
    inner class MarkerClickAction(
        private val guideIndex: Int,
        private val markerIndex: Int,
        private val poiItem: app.search2.PoiItem,
        private val fromSearch: Boolean,
        private val expanded: Boolean,
    ) : () -> Unit {
        override fun invoke() {
            if (guideIndex < 0) {
                with(SearchMarkerController) { mapViewModel.onClickMarker(
                    markerIndex,
                    poiItem,
                    viewModel.showBaseMarker,
                    viewModel.basePinLocation,
                    !fromSearch && bottomSheetHandler.isShowing(expanded),
                    if (fromSearch) viewModel.changeZoomLevel else false
                ) }
            } else {
                with(SearchMarkerController) { mapViewModel.onClickGuideMarker(
                    markerIndex,
                    guideIndex,
                    poiItem,
                    viewModel.showBaseMarker,
                    viewModel.basePinLocation,
                    bottomSheetHandler.isShowing(
                        expanded
                    )
                ) }
            }
        }
    }

    /**
     * Equality and hash delegate to the wrapped function, so two adapters wrapping the same
     * function instance compare equal.
     */
    class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?> {

        override fun onChanged(updated: Any?) {
            function(updated)
        }

        override fun equals(other: Any?) = other is ObserverAdapter && function == other.function

        override fun hashCode() = function.hashCode()
    }

    // Koin 스코프에서 SearchViewModel 을 얻는다
    inner class SearchViewModelProvider(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val ownerProducer: () -> ViewModelStoreOwner,
        private val extrasProducer: (() -> CreationExtras)?,
        private val parameters: (() -> ParametersHolder)?
    ) : () -> SearchViewModel {
        override fun invoke(): SearchViewModel {
            val store = ownerProducer().viewModelStore
            val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
            val scope = fragment.getKoinScope()
            return resolveViewModel(
                SearchViewModel::class,
                store,
                null,
                extras,
                qualifier = qualifier,
                scope,
                parameters
            )
        }
    }

    /**
     * The "filter" and "key_page_request_code" arguments are read with literal keys rather than
     * these constants.
     */
    companion object {
        const val KEY_SHOW_BASE_MARKER = "key_show_base_marker"
        const val KEY_CATEGORY_CODE = "key_category_code"
        const val KEY_SEARCH_TYPE = "key_search_type"
        const val KEY_SEARCH_CATEGORY_CENTER_POSITION = "key_search_category_center_position"
        const val TAG = "search_by_category_fragment"

        /**
         * A null bundle leaves the fragment without arguments. The view model then takes the
         * activity's map center, the CATEGORY type, no filter and a null category code, and no
         * page result is returned.
         */
        fun newInstance(bundle: Bundle?): SearchByCategoryFragment {
            return SearchByCategoryFragment().apply {
                arguments = bundle
            }
        }
    }
}
