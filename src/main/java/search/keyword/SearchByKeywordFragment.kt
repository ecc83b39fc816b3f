/*
 * Runs the keyword search results screen: a Compose screen drawn over the activity's shared map,
 * with a results bottom sheet, place detail views and links to other pages. A keyword can come
 * from the arguments, a suggestion, voice input or the search-again button, and each goes to
 * viewModel.search. The view model answers with PoiAction events, which observeViewModel sends on
 * to marker, selection, tracking and navigation helpers. observeMapEvents carries map callbacks
 * the other way, into selection and the search-again button. isMapMoved is state shared by both
 * paths. A chosen place leaves through openPlaceInfo, which either hands it back to a requesting
 * page through finishWithPlace or opens the route page.
 */
package search.keyword

import app.action.ActionLink
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.repository.SearchPagingSource.SearchErrorType
import app.torravan.ApiContainer
import home.search.bottomsheet.SearchResultBottomSheetController as BottomSheetHandler
import home.search.bottomsheet.SearchBottomSheetViewModel
import com.brisavik.navi.home.ui.main.MainActivity
import com.brisavik.navi.home.ui.main.PageNavigationViewModel
import com.brisavik.navi.home.ui.main.PageRequest
import com.brisavik.navi.home.ui.place.search.SimpleSearchActivity
import com.brisavik.navi.home.ui.search.location.SearchByLocationActivity
import com.brisavik.navi.home.ui.trend.TrendActivity
import com.brisavik.navi.home.util.LoadingBackPressCallback
import com.brisavik.navi.home.util.SearchResultContracts as PlaceInfoContracts
import com.brisavik.navi.home.util.PlaceUtil
import com.brisavik.navi.home.util.getStringOrNull
import com.brisavik.navi.home.util.isPlaceDetailShowing
import com.brisavik.navi.home.util.onClickBtnVertical
import com.brisavik.navi.home.util.removePlaceDetailView
import app.util2.checkIfAttached
import app.util2.safeDelayAction
import app.util2.toKatec
import app.util2.toWgs84
import app.dialog2.dpToPx
import app.toast.isPortrait
import app.config.server.GeoPoint
import app.config.server.KatecPoint
import app.config.server.QueryValidationResult
import app.res4.TelteVioManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch
import app.data.api.LocationRepository
import app.util4.AnalyticsLogger as EventLogger
import app.map.place.MapViewModel
import map.camera.GestureType2 as GestureType
import map.camera.MapEvent
import com.brisavik.navi.home.ui.more.map.MapSettingViewModel
import app.charger.SearchMapClickHandler
import app.charger.SearchMarkerController
import app.map.layer.SearchLayer
import app.place2.MyPlaceViewModel
import org.json.JSONObject
import org.koin.androidx.compose.koinViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.place.PlaceInfo
import analytics2.AnalyticsLogger
import app.ui.scaffold.SheetValue
import app.search2.PlaceCategory
import app.search2.PoiItem
import app.search2.PlaceCategory2 as PoiType
import app.search2.SearchFilter
import app.search2.SearchRequest
import app.search2.SearchSuggestion
import app.guide.DestinationButtonType
import app.guide.PoiAction
import app.guide.SearchStep as SearchUiState
import app.guide.isInput
import app.navigation.ScreenNavigator as SettingNavigator
import app.placeinfo.PlaceInfoViewModel as BottomSheetViewModel
import app.design.typography.TDesignTheme
import timber.log.Timber
import search.keyword.KnaviTrackerProvider
import app.analytics3.TiaraTracker
import app.map6.TrackingMode
import app.navigation3.PageKey as TrackingScreen
import app.toast.DialogUtil as DialogHelper
import app.toast.getDisplaySizeWithoutSystemBars
import app.toast.getStatusBarHeight
import app.destination.repository.UserPlaceFinder
import design.R as DesignR
import home.R as HomeR
import message.R as MessageR
import resource.R as ResourceR

/**
 * Owns no search state itself; the search, search bar and sheet-state view models are
 * fragment-scoped, while the map, place sheet, navigator and bookmark view models are
 * activity-scoped and so shared with other screens of the same activity.
 */
class SearchByKeywordFragment : Fragment(), KoinComponent {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives the back-press callback its creation timestamp before it is added to the
        // dispatcher in onResume.
        backPressedCallback.setFragmentCreatedTime(System.currentTimeMillis())
        EventLogger.logEvent(requireContext(), "SearchByKeywordFragment - onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // The page type must be set before setContent, because the screen and the first search
        // read it; it comes from the arguments and falls back to KEYWORD.
        viewModel.setSearchPageType(searchType())
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // Runs before any marker is added, so the search starts on a map with tracking off, no
        // rotation or tilt, and a cleared zoom.
        resetMapState()
        // Creates the lateinit bottomSheetHandler here, inside onCreateView, because onViewCreated
        // and the map event handlers use it without checking that it exists.
        createBottomSheetHandler()
        // Starts the search from the arguments only after the page type is set, since
        // searchFromArguments checks fromRouteResult on that type.
        searchFromArguments()

        setContent {
            TDesignTheme {
                SearchByKeywordContent(
                    viewModel = viewModel,
                    searchBar = searchBar,
                    mapSetting = mapSetting,
                    onSuggestionClick = { onSuggestionClicked(it) },
                    onSetLocationClick = { launchLocationPicker() },
                    onSimpleSearchClick = { launchSimpleSearch(it) },
                    onHomeOrWorkClick = { actionType, target -> saveHomeOrWork(actionType, target) },
                    onSearchAgainClick = { handleSearchAgain() },
                    onCategoryClick = { onCategoryClick(it) },
                )
            }
        }
    }

    /**
     * The keyword search screen on this fragment's map, sheets and handlers. Registering home or
     * work goes through onHomeOrWorkClick, every other registration through onSimpleSearchClick.
     */
    @Composable
    private fun SearchByKeywordContent(
        viewModel: SearchViewModel2,
        searchBar: SearchViewModel,
        mapSetting: MapSettingViewModel,
        onSuggestionClick: (SearchSuggestion) -> Unit,
        onSetLocationClick: () -> Unit,
        onSimpleSearchClick: (SimpleSearchActivity.SearchActionType) -> Unit,
        onHomeOrWorkClick: (SimpleSearchActivity.SearchActionType, UserPlaceFinder.PlaceKind) -> Unit,
        onSearchAgainClick: () -> Unit,
        onCategoryClick: (PlaceCategory) -> Unit,
    ) = SearchByKeywordScreen(
        searchBarViewModel = koinViewModel(viewModelStoreOwner = requireActivity()),
        searchViewModel = viewModel,
        inputViewModel = searchBar,
        searchBottomSheetViewModel = bottomSheetState,
        mapViewModel = mapController,
        mapBottomSheetViewModel = bottomSheet,
        bottomSheetHandler = bottomSheetHandler,
        onClickNearBy = onCategoryClick,
        onBackPressed = ::onBackPressed,
        onClickMetaView = onSearchAgainClick,
        moveToLocationSearch = onSetLocationClick,
        moveToSimpleSearch = { actionType ->
            when (actionType) {
                // Home and work each need a PlaceKind as well as the action type, so
                // saveHomeOrWork can first offer a stored place before it falls back to the simple
                // search.
                SimpleSearchActivity.SearchActionType.ADD_HOME -> onHomeOrWorkClick(actionType, UserPlaceFinder.PlaceKind.HOME)
                SimpleSearchActivity.SearchActionType.ADD_WORK -> onHomeOrWorkClick(actionType, UserPlaceFinder.PlaceKind.WORK)
                else -> onSimpleSearchClick(actionType)
            }
        },
        moveToParking = onSuggestionClick,
        moveToTrend = ::launchTrend,
    )

    /**
     * Does nothing when the arguments hold no keyword. Otherwise it puts the keyword in the search
     * bar every time, but it searches only when the page type is not a route-result type.
     */
    private fun searchFromArguments() {
        arguments?.getString(KEY_SEARCH_KEYWORD)?.let { keyword ->
            // The keyword is consumed once so it is not searched again on recreation
            arguments?.putString(KEY_SEARCH_KEYWORD, null)
            searchBar.updateKeyword(keyword)

            if (viewModel.searchType.fromRouteResult().not()) {
                viewModel.search(requireContext(), keyword, showLoading = false)
            }
        }
    }

    /**
     * Repeats the layout work of onViewCreated for the new orientation. It also redraws the
     * search-again button and records the current map center in the view model.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val activity: Activity = requireActivity()
        val context = requireContext()

        val isPortrait = requireContext().isPortrait()

        val height = activity.windowManager.getDisplaySizeWithoutSystemBars(isPortrait).height

        // For example, in portrait this is 12 dp, which dpToPx turns into pixels for the sheet's
        // top offset; in landscape it is 0, so the sheet gets no top padding.
        val topPadding = (if (isPortrait) 12 else 0).dp
        updateSearchAgainButton(isMapMoved)
        viewModel.setOrientation(isPortrait)
        viewModel.setMapLocation(mapController.currentMapCenterLocation)

        // The fragment can be asked about a configuration change while the handler does not yet
        // exist, so the handler is created here on demand instead of relying on onCreateView.
        if (!::bottomSheetHandler.isInitialized) {
            createBottomSheetHandler()
        }

        bottomSheetHandler.onConfigurationChanged(
            isPortrait,
            height,
            activity.getStatusBarHeight(),
            context.dpToPx(topPadding.value),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first, so that a result left by a page that just closed is handled before any
        // observer or map layer is set up.
        handlePageResult()
        val activity: Activity = requireActivity()
        val context = requireContext()

        val isPortrait = context.isPortrait()

        val height = activity.windowManager.getDisplaySizeWithoutSystemBars(isPortrait).height
        val topPadding = (if (isPortrait) 12 else 0).dp

        val searchBarHeight = resources.getDimensionPixelSize(HomeR.dimen.search_bar_height)

        viewModel.setOrientation(isPortrait)
        searchBar.setOrientation(isPortrait)
        // The sheet gets the display height minus the search bar and the top padding. For example,
        // with a 2000 px display, a 150 px search bar and a 36 px padding, the sheet has 1814 px.
        bottomSheetState.updateUiState(
            isPortrait,
            height - searchBarHeight - context.dpToPx(topPadding.value),
            statusbarHeight = activity.getStatusBarHeight(),
            rootHeight = height,
        )
        bottomSheetHandler.onViewCreated()

        observeMapEvents()
        observeViewModel()

        // Any touch-down on the activity hides the tooltips of both the result list and the search
        // bar.
        pageNavigator.touchEvent.observe(viewLifecycleOwner) { event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                viewModel.hideToolTip()
                searchBar.hideToolTip()
            }
        }
    }

    /**
     * The button shows only when the caller asks for it, no place bottom sheet is showing and no
     * place detail view is attached to the activity. If any of these is true, the button is
     * hidden.
     */
    private fun updateSearchAgainButton(isVisible: Boolean) {
        val shouldShow = isVisible && bottomSheet.isShowing().not() && requireActivity().isPlaceDetailShowing().not()
        viewModel.setBtnSearchAgainVisibility(shouldShow)
    }

    private fun observeViewModel() {
        with(viewModel) {
            // Sends every PoiAction to a handler. Actions that are not listed, such as
            // OnClickThumbnail, are ignored.
            uiEvent().observe(viewLifecycleOwner) { event ->
                Timber.i("SearchResultItemEvent : ${event.javaClass.simpleName}")
                when (event) {
                    // A FAB click marks the map as moved, so the next
                    // updateSearchAgainButton(isMapMoved) call can show the button.
                    PoiAction.OnClickFAB -> isMapMoved = true

                    is PoiAction.OnClickItem -> {
                        selectItem(event.itemIndex, event.guideIndex, event.item, event.isRefresh)
                    }

                    is PoiAction.MoveToRoute -> openPlaceInfo(event.placeInfo)

                    is PoiAction.OnClickTitle -> onPlaceClick(event.index, event.item, null)

                    is PoiAction.OnRefresh -> showSearchResults(event.items)

                    is PoiAction.OnLoadMore -> showSearchResultMarkers(event.items)

                    is PoiAction.OnFail -> this@SearchByKeywordFragment.showError(event.err)

                    is PoiAction.OnLongClickItem -> toggleBookmark(event.placeInfo)

                    is PoiAction.OnClickBtnVertical -> {
                        requireContext().onClickBtnVertical(actionLinkHandler, event.btnInfo, event.poiName)
                    }

                    is PoiAction.OnClickBtnMore -> viewModel.onClickBtnMore(event.index)

                    is PoiAction.OnClickThumbnail -> {}

                    is PoiAction.OnClickMorePackage -> handleLink(event.linkStr, event.placeInfo)

                    is PoiAction.OnClickPackageDetail -> {
                        // The "order" property is 1-based. For example, a selected itemIndex of 0
                        // is sent as "1".
                        tracker.trackSearchEvent(
                            "공통_복합상품",
                            "공통_복합상품_상품상세클릭",
                            searchBar.keyword,
                            mapOf(
                                Pair("id", event.item.poiName),
                                Pair("category", event.item.category),
                                Pair("name", event.item.poiName),
                                Pair("subcategory", event.item.name),
                            ),
                            mapOf(
                                Pair("order", (viewModel.selectedItemState.value.itemIndex + 1).toString()),
                                Pair("analysis_key", event.analysisKey),
                            ),
                        )
                        // After tracking, the package detail opens through the composite API,
                        // using the item's location id, id and code.
                        val compositeApi = apiProvider.compositeApi
                        compositeApi.moveToPoiDetail(
                            requireContext(),
                            event.item.locationId,
                            event.item.id,
                            event.item.code,
                        )
                    }

                    is PoiAction.OnClickPackageItem -> {
                        // The view model is told about the selection before the tracking filter
                        // below. Even the untracked "all" entry still changes the selection, and
                        // only the package marker update is skipped for it.
                        viewModel.onClickPackageItem(event.selectedItem)
                        // Selecting the "all" category entry is not tracked
                        if (!event.isCategory || event.selectedItem.id != 0) {
                            viewModel.currentSearchResultItem.value?.let { item ->
                                val suffix = if (event.isCategory) "_카테고리클릭" else "_상품목록클릭"
                                tracker.trackSearchEvent(
                                    "공통_복합상품",
                                    "공통_복합상품$suffix",
                                    searchBar.keyword,
                                    mapOf(
                                        Pair("id", item.name),
                                        Pair("category", event.selectedItem.category),
                                        Pair("name", event.selectedItem.poiName),
                                        Pair("subcategory", event.selectedItem.name),
                                    ),
                                    mapOf(Pair("order", (viewModel.getSelectedIndex().first + 1).toString())),
                                )
                                // The package marker is updated only when a current result item
                                // exists, because it needs that parent item as well as the chosen
                                // package.
                                with(SearchMarkerController) { mapController.updatePackageMarker(item, event.selectedItem) }
                            }
                        }
                    }

                    is PoiAction.OnClickBtnSearchAgain -> {
                        // The search is repeated around the current map center, converted to
                        // KATEC, within the radius of the current camera.
                        viewModel.onClickBtnSearchAgain(
                            mapController.currentMapCenterLocation.toKatec(),
                            mapController.mapCameraState.value.radius,
                        )
                    }

                    else -> {}
                }
            }

            // A null item is skipped. An impression is logged only when the item's button has an
            // action link, and the keyword sent with it is always empty.
            bannerExposeLog.observe(viewLifecycleOwner) { item ->
                if (item == null) return@observe

                val params = mapOf("keyword" to "", "poi" to item.name)
                item.btnInfo?.actionLink?.let { actionLink ->
                    actionLinkHandler.listImpression(
                        "javaClass_list",
                        "검색_버티컬유도버튼",
                        Uri.parse(actionLink),
                        params,
                    )
                }
            }

            showError().observe(viewLifecycleOwner) { errorType ->
                this@SearchByKeywordFragment.showError(errorType)
            }

            showValidationError().observe(viewLifecycleOwner) { result ->
                this@SearchByKeywordFragment.showValidationError(result)
            }

            // One LiveData controls the activity-wide loading dialog in both directions: true
            // shows it and false dismisses it.
            showLoading.observe(viewLifecycleOwner) { show ->
                if (show) {
                    with(DialogHelper) { requireActivity().showLoading() }
                } else {
                    with(DialogHelper) { requireActivity().dismissLoading() }
                }
            }

            // A whitelisted keyword is not shown as results. The keyword is cleared, and the
            // action link runs if it is supported; otherwise the category page opens. A plain
            // KEYWORD search becomes CATEGORY, and any other page type is kept.
            searchWhiteList().observe(viewLifecycleOwner) { info ->
                tracker.trackEventMeta(
                    "공통_검색이력",
                    "공통_검색이력_화이트리스트키워드",
                    mapOf("id" to searchBar.keyword),
                )

                searchBar.updateKeyword("")
                if (actionLinkHandler.isSupportedActionLink(info.actionLinkUri)) {
                    actionLinkHandler.process(requireContext(), info.actionLinkUri)
                } else {
                    val searchPageType = if (viewModel.searchType == DestinationButtonType.KEYWORD) {
                        DestinationButtonType.CATEGORY
                    } else {
                        viewModel.searchType
                    }
                    bottomSheet.hideBottomSheet()
                    // Unlike moveToCategoryPage, this passes false for both flags, so the
                    // whitelist path never shows the base marker or sends the empty-result state.
                    pageNavigator.moveSearchCategoryPage(
                        searchPageType,
                        info.categoryCode,
                        false,
                        info.filter,
                        currentLocation().toKatec(),
                        pageRequest(),
                        false,
                    )
                }

                // When earlier results exist, the screen goes back to showing them instead of
                // staying in input mode with the keyboard up.
                if (viewModel.isEmpty().not()) {
                    searchBar.showKeyboard(false)
                    viewModel.setState(SearchUiState.SHOW_RESULT)
                }
            }
        }
    }

    /**
     * Does nothing unless the search bar has meta from a keyword request. When the meta says to
     * search from the origin, the empty-result dialog is shown instead of a new search.
     */
    private fun handleSearchAgain() {
        val meta = searchBar.searchMeta
        val request = meta?.request

        if (meta != null && request is SearchRequest.KeywordRequest) {
            if (meta.showSearchFromOrigin()) {
                showEmptyResultDialog()
            } else {
                viewModel.search(requireContext(), request.keyword, meta.other_cidx, showLoading = false)
            }
        }
    }

    /**
     * Expects a link whose "data" query parameter holds JSON. Any parse failure, or a missing
     * "category" key when page is search_around, throws; the exception is caught and printed, so
     * nothing opens.
     */
    private fun handleLink(linkStr: String, placeInfo: PlaceInfo) {
        try {
            tracker.trackEventMeta(
                "공통_복합상품",
                "공통_복합상품_방문할인더보기클릭",
            )

            val uri = Uri.parse(linkStr)
            val jsonObject = uri.getQueryParameter("data")?.let { query ->
                JSONObject(query)
            }

            // A missing data parameter gives a null object, so the comparison fails and the link
            // goes to the action link handler instead.
            if (jsonObject?.getStringOrNull("page") == "search_around") {
                // A category that is not numeric becomes 0. For example, "category":"abc" opens
                // the category page with code 0.
                val category = jsonObject.getString("category").toIntOrNull() ?: 0
                // Only the first filter parsed from the scheme is used; with no "filter" key the
                // page opens unfiltered.
                val searchFilter = jsonObject.getStringOrNull("filter")
                    ?.let { SearchFilter.parseSchemeToSearchFilterList(it, null) }
                    ?.getOrNull(0)

                // The page is centered on the package's place, not on the map, and the base marker
                // is shown at that place.
                moveToCategoryPage(
                    categoryCode = category,
                    searchPageType = DestinationButtonType.CATEGORY,
                    searchFilter = searchFilter,
                    centerPosition = placeInfo.katec,
                    showBaseMarker = true,
                )
            } else {
                actionLinkHandler.clickEvent("검색_방문할인정보", uri)
                actionLinkHandler.process(requireContext(), uri)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A valid action link takes priority. PARKING opens the parking home at the map center, a link
     * containing search_trend opens the trend screen, and any other link is processed. Without a
     * valid link, the category page opens around currentLocation().
     */
    private fun onCategoryClick(category: PlaceCategory) {
        tracker.trackEventMeta(
            "공통_검색결과",
            "공통_검색결과_목적지주변검색클릭",
            mapOf("id" to category.name),
        )

        val searchPageType = viewModel.searchType

        if (actionLinkHandler.isValid(category.actionLink)) {
            val centerLocation = mapController.currentMapCenterLocation
            if (category.actionLinkHost == "PARKING") {
                // Runs in the view lifecycle scope, so the parking call is cancelled if the view
                // is destroyed first.
                viewLifecycleOwner.lifecycleScope.launch {
                    apiProvider.lorveRio.moveParkingHome(
                        requireContext(),
                        centerLocation.latitude,
                        centerLocation.longitude,
                    )
                }
            } else {
                val actionLink = category.actionLink
                if (actionLink != null && actionLink.contains("search_trend")) {
                    launchTrend(
                        TrendActivity.newIntent(
                            requireActivity(),
                            centerLocation,
                            null,
                            searchType(),
                            "목적지주변검색클릭",
                        ),
                    )
                } else {
                    category.actionLink?.let { Uri.parse(it) }?.let { link ->
                        actionLinkHandler.process(requireContext(), link)
                    }
                }
            }
        } else {
            // Drive-button page types are shown as NEARBY, and every other type keeps its own page
            // type.
            moveToCategoryPage(
                categoryCode = category.code,
                searchPageType = if (searchPageType.isDriveBtnType()) DestinationButtonType.NEARBY else searchPageType,
                searchFilter = null,
                centerPosition = currentLocation().toKatec(),
                showBaseMarker = true,
            )
        }
    }

    /**
     * Hides the place bottom sheet before the navigation. The last argument tells the next page
     * whether this search has results.
     */
    private fun moveToCategoryPage(
        categoryCode: Int,
        searchPageType: DestinationButtonType,
        searchFilter: SearchFilter?,
        centerPosition: KatecPoint?,
        showBaseMarker: Boolean,
    ) {
        bottomSheet.hideBottomSheet()

        pageNavigator.moveSearchCategoryPage(
            searchPageType,
            categoryCode,
            showBaseMarker,
            searchFilter,
            centerPosition,
            pageRequest(),
            viewModel.isEmpty(),
        )
    }

    private fun onSuggestionClicked(suggestion: SearchSuggestion) {
        // Launched in the view lifecycle scope, so the search is dropped if the view goes away
        // before it starts.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.search(requireContext(), suggestion.keyword, showLoading = false)
        }
    }

    /**
     * Always dismisses loading first. EMPTY_RESULT shows the empty-result dialog and notifies the
     * search bar, OVERSEAS gets its own message, and every other error gets the common API error
     * message.
     */
    private fun showError(error: SearchErrorType) {
        with(DialogHelper) {
            dismissLoading()

            if (error == SearchErrorType.EMPTY_RESULT) {
                showEmptyResultDialog()
                searchBar.onEmptyResult()
            } else {
                val errorMessage = if (error == SearchErrorType.OVERSEAS) {
                    getString(MessageR.string.alert_msg_error_overseas_search)
                } else {
                    getString(MessageR.string.toast_msg_api_error_common)
                }

                showConfirmDialog(
                    title = getString(MessageR.string.toast_title_api_error_common),
                    msg = errorMessage,
                    iconRes = DesignR.drawable.navi_ic_48_warning,
                    msgColor = DesignR.color.navi_ui_headline,
                    okBtnRes = ResourceR.string.label_confirm,
                    positiveListener = {},
                )
            }
        }
    }

    /**
     * For route-result page types, the picker starts at the KEYWORD-free map location passed in
     * the arguments, converted to WGS84. If that is absent, or for any other type, it starts at
     * currentLocation().
     */
    private fun launchLocationPicker() {
        val currentLocation = if (viewModel.searchType.fromRouteResult()) {
            arguments?.let { args ->
                if (Build.VERSION.SDK_INT >= 33) {
                    // The typed getSerializable overload is used from API 33; older versions use
                    // the untyped call and a safe cast, which gives null on a type mismatch.
                    args.getSerializable("KEY_MAP_LOCATION", KatecPoint::class.java)
                } else {
                    args.getSerializable("KEY_MAP_LOCATION") as? KatecPoint
                }
            }?.toWgs84() ?: currentLocation()
        } else {
            currentLocation()
        }

        val intent = SearchByLocationActivity.newIntent(
            requireContext(),
            currentLocation,
            viewModel.searchType.setLocationText,
        )

        placeInfoLauncher.launch(intent)
    }

    /**
     * Each action type gets a display title and a category. Home and work both use "_DEFAULT", and
     * a personal place uses no category. The trend search has an empty title, so the screen title
     * is just the suffix after the space.
     */
    internal fun launchSimpleSearch(actionType: SimpleSearchActivity.SearchActionType) {
        val (title, category) = when (actionType) {
            SimpleSearchActivity.SearchActionType.ADD_PLACE -> {
                getString(ResourceR.string.label_my_place) to null
            }

            SimpleSearchActivity.SearchActionType.ADD_HOME -> {
                getString(ResourceR.string.txt_home) to "_DEFAULT"
            }

            SimpleSearchActivity.SearchActionType.ADD_WORK -> {
                getString(ResourceR.string.label_work) to "_DEFAULT"
            }

            SimpleSearchActivity.SearchActionType.TREND_SEARCH -> {
                "" to null
            }
        }

        val intent = SimpleSearchActivity.newIntent(
            requireActivity(),
            "$title 등록",
            actionType,
            category,
        )

        // A page view is tracked for every launch, whatever the action type.
        tracker.trackPageViewEventMeta(
            "공통_장소등록검색",
            "공통_장소등록검색_페이지뷰",
            customProps = mapOf("id" to "history"),
        )
        simpleSearchLauncher.launch(intent)
    }

    /**
     * Launching the trend screen does not clear the results; if there are any, the keyboard is
     * hidden and the screen goes back to showing them.
     */
    private fun launchTrend(intent: Intent) {
        trendLauncher.launch(intent)

        if (viewModel.isEmpty().not()) {
            searchBar.showKeyboard(false)
            viewModel.setState(SearchUiState.SHOW_RESULT)
        }
    }

    /**
     * Sets up the map layers before it collects. Events are handled only while the view is at
     * least STARTED. The retryWhen predicate always returns false, so an upstream error is not
     * retried.
     */
    private fun observeMapEvents() {
        with(mapController) {
            initMapLayerSetting()
            this.mapCallbackEvent
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .onEach { event ->
                    handleMapEvent(event)
                }
                .retryWhen { _, _ ->
                    false
                }
                .launchIn(lifecycleScope)
        }
    }

    /**
     * Map clicks, marker clicks and camera moves are turned into sheet changes, selection changes,
     * tracking and search-again button changes. Event types that are not listed are ignored.
     */
    private fun handleMapEvent(event: MapEvent) {
        when (event) {
            is MapEvent.MapClickedEvent -> {
                // A plain map tap only closes an open place sheet and restores the selected result
                // marker. In landscape it then shows the result list sheet again, because the two
                // sheets do not share the screen there.
                if (bottomSheet.isShowing()) {
                    bottomSheet.hideBottomSheet()

                    viewModel.currentSearchResultItem.value?.let { item ->
                        with(SearchMarkerController) { mapController.restoreSelectMarker(
                            viewModel.getSelectedIndex(),
                            item,
                        ) }
                    }

                    if (requireContext().isPortrait().not()) {
                        bottomSheetHandler.showSearchResultBottomSheet(true)
                    }
                }
            }

            is MapEvent.PoiClickEvent, is MapEvent.LabelClickEvent, is MapEvent.TerrainClickEvent -> {
                // Only a POI click hides the search-again button. Label and terrain clicks leave
                // it as it was but still remove any place detail view.
                if (event is MapEvent.PoiClickEvent) {
                    updateSearchAgainButton(false)
                }
                requireActivity().removePlaceDetailView()
                val typeValue = with(SearchMapClickHandler) { event.getTypeValue() }
                if (typeValue != null) {
                    tracker.trackEventMeta(
                        "공통_검색결과",
                        "공통_검색결과_지도탐색",
                        mapOf("id" to typeValue),
                    )
                }
                // The click handler receives four callbacks: marker selection, route, my-place and
                // share. Each callback tracks its own action, and the route one also hides the
                // main sheet and opens the place.
                with(SearchMapClickHandler) { event.handleClickEvent(
                    viewModel.searchType,
                    mapController,
                    bottomSheet,
                    bottomSheetHandler,
                    { markerEvent ->
                        when (markerEvent) {
                            is SearchLayer.GuideItem -> {
                                // Selecting from the map passes false as the last argument, the
                                // same value used for selections made with a POI marker below.
                                viewModel.updateSelectedIndex(markerEvent.scrollPos, markerEvent.getGuideIndex(), false)
                            }

                            is SearchLayer.PackageItem -> {
                                viewModel.currentSearchResultItem.value?.let { item ->
                                    tracker.trackSearchEvent(
                                        "공통_복합상품",
                                        "공통_복합상품_지도버블상세진입",
                                        searchBar.keyword,
                                        mapOf(
                                            Pair("id", item.name),
                                            Pair("category", markerEvent.packageItem.category),
                                            Pair("name", markerEvent.packageItem.poiName),
                                        ),
                                        mapOf(
                                            Pair("order", "1"),
                                            Pair("analysis_key", item.searchPackages?.analysisKey ?: ""),
                                        ),
                                    )
                                    // The package item is selected in the view model before its
                                    // marker is updated. The usage start time is stamped 200 ms
                                    // later and is reported in onDestroy.
                                    viewModel.onClickPackageItem(markerEvent.packageItem)
                                    with(SearchMarkerController) { mapController.onClickPackageMarker(markerEvent, item) }
                                    safeDelayAction(200L) {
                                        usageStartTime = System.currentTimeMillis()
                                    }
                                }
                            }

                            is SearchLayer.PoiItem -> {
                                // A plain POI marker has no guide entry, so -1 is passed as the
                                // guide index.
                                viewModel.updateSelectedIndex(markerEvent.scrollPos, -1, false)
                            }

                            is SearchLayer.BasePlace -> {}
                        }
                    },
                    { _: String?, placeInfo: PlaceInfo? ->
                        tracker.trackEventMeta(
                            "공통_장소상세",
                            "공통_장소상세_액션",
                            mapOf("id" to viewModel.searchType.tiaraMetaValue),
                        )
                        bottomSheetHandler.hideMainBottomSheet()
                        placeInfo?.let { openPlaceInfo(it) }
                    },
                    { _ ->
                        tracker.trackEventMeta(
                            "공통_장소상세",
                            "공통_장소상세_액션",
                            mapOf("id" to "myplace"),
                        )
                    },
                    {
                        tracker.trackEventMeta(
                            "공통_장소상세",
                            "공통_장소상세_액션",
                            mapOf("id" to "share"),
                        )
                    },
                ) }
            }

            is MapEvent.MapMoveStartEvent -> {
                Timber.w("mapMoveStartedEvent :${event.gestureType}, $isMapMoved")
                // A camera move started by code (Unknown gesture) keeps the button as it was,
                // based on isMapMoved; a move started by the user hides it until the move ends.
                if (event.gestureType == GestureType.Unknown) {
                    updateSearchAgainButton(isMapMoved)
                } else {
                    updateSearchAgainButton(false)
                }
            }

            is MapEvent.CameraMoveEndEvent -> {
                Timber.w("mapMoveEndedEvent mapMoveEvent:${event.gestureType}")
                val typeValue = with(SearchMapClickHandler) { event.getTypeValue() }
                if (typeValue != null) {
                    tracker.trackEventMeta(
                        "공통_검색결과",
                        "공통_검색결과_지도탐색",
                        mapOf("id" to typeValue),
                    )
                }
                // The map center is stored on every camera stop, because the search-again and
                // tracking-off camera paths read it from the view model.
                viewModel.setMapLocation(event.position)
                if (event.gestureType != GestureType.Unknown) {
                    isMapMoved = true
                }
                // The search-again button is hidden when zoomed out too far
                if (event.zoomLevel < 10) {
                    updateSearchAgainButton(false)
                } else {
                    updateSearchAgainButton(isMapMoved)
                }
            }

            is MapEvent.ViewportChangeEvent -> {
                Timber.w("mapViewResizedEvent rect:${event.viewport}")
                // Waits 100 ms after a viewport resize, then sets the map padding and moves the
                // camera according to the tracking mode.
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(100L)
                    bottomSheetHandler.setMapPadding()
                    moveCameraByTrackingMode()
                }
            }

            else -> {
            }
        }
    }

    /**
     * Any explicit selection clears isMapMoved. The marker update is delayed by 500 ms in portrait
     * when the sheet is not half expanded, and by 300 ms otherwise.
     */
    private fun selectItem(
        itemIndex: Int,
        guideIndex: Int,
        item: PoiItem,
        isRefresh: Boolean,
    ) {
        isMapMoved = false
        viewModel.updateSelectItem(item)
        val isPortrait = viewModel.isPortrait.value == true
        safeDelayAction(if (bottomSheetState.isNotHalfExpanded() && isPortrait) 500L else 300L) {
            SearchMarkerController.selectMarker(mapController, itemIndex, guideIndex, item, isRefresh)
        }

        // The nearby shortcut is offered only for items without package items.
        searchBar.updateShowNearBy(!item.hasPackageItem())
    }

    /**
     * Used for paged-in results. The markers are added without the reset flag that
     * showSearchResults uses, and the current selection index is passed so it survives the new
     * page.
     */
    private fun showSearchResultMarkers(items: List<PoiItem>) {
        with(SearchMarkerController) { mapController.addSearchResult(
            items,
            false,
            viewModel.getSelectedIndex().first,
        ) { markers ->
            viewModel.updateMarker(markers)
        } }
    }

    /**
     * Acts only on Poi items that have a place URL. A supported action link takes over and returns
     * early. For parking lots this happens only when isParkingBenefit is true, so a parking lot
     * without the benefit always opens the place detail.
     */
    private fun onPlaceClick(index: Int, item: PoiItem, redirectUrl: String?) {
        if (item is PoiItem.Poi && item.placeUrl != null) {
            val actionLinkUri = item.actionLinkUri

            if (item.poiType == PoiType.PARKING_LOT) {
                if (item.isParkingBenefit && actionLinkHandler.isSupportedActionLink(actionLinkUri!!)) {
                    actionLinkHandler.process(requireContext(), actionLinkUri)
                    return
                }
            } else if (actionLinkHandler.isSupportedActionLink(actionLinkUri!!)) {
                actionLinkHandler.process(requireContext(), actionLinkUri)
                return
            }

            val placeUrl = item.placeUrl
            with(PlaceUtil) {
                // The detail view gets the page type's button text. Its add, remove and share
                // callbacks only track, while the route callback also opens the place's route
                // info.
                requireActivity().showPlaceDetail(
                    item.placeInfo,
                    viewModel.searchType.btnText,
                    placeUrl ?: "",
                    redirectUrl,
                    onClickAdd = {
                        tracker.trackEventMeta(
                            "공통_장소상세",
                            "공통_장소상세_액션",
                            mapOf("id" to "myplace"),
                        )
                    },
                    onClickRemove = {
                        tracker.trackEventMeta(
                            "공통_장소상세",
                            "공통_장소상세_액션",
                            mapOf("id" to "myplace"),
                        )
                    },
                    onClickShare = {
                        tracker.trackEventMeta(
                            "공통_장소상세",
                            "공통_장소상세_액션",
                            mapOf("id" to "share"),
                        )
                    },
                    onClickRoute = {
                        tracker.trackEventMeta(
                            "공통_장소상세",
                            "공통_장소상세_액션",
                            mapOf("id" to viewModel.searchType.tiaraMetaValue),
                        )

                        openPlaceInfo(item.routeInfo)
                    },
                )
            }

            // Once a detail view is open, the search-again button is hidden, and the list
            // selection moves to the clicked index if it was elsewhere.
            updateSearchAgainButton(false)

            if (viewModel.getSelectedIndex().first != index) {
                viewModel.updateSelectedIndex(index, -1, false)
            }
        }
    }

    /**
     * A long press checks whether the place is already saved. If not, the bookmark screen opens to
     * save it. If it is home or work, a removal confirmation is shown. Any other saved place
     * reopens the bookmark screen with its current data.
     */
    private fun toggleBookmark(placeInfo: PlaceInfo) {
        lifecycleScope.launch {
            val myPlace = bookmarkRepository.getMyPlaceInfo(placeInfo)
            if (myPlace == null) {
                tracker.trackEventMeta(
                    "공통_검색결과",
                    "공통_검색결과_롱탭저장",
                    mapOf(Pair("id", "save")),
                )
                PlaceUtil.launchBookmark(requireActivity(), bookmarkLauncher, placeInfo, null, "longpress_search")
            } else {
                tracker.trackEventMeta(
                    "공통_검색결과",
                    "공통_검색결과_롱탭저장",
                    mapOf(Pair("id", "delete")),
                )
                if (myPlace.isHomeWork()) {
                    with(DialogHelper) {
                        this@SearchByKeywordFragment.showConfirmDialog(
                            title = myPlace.placeInfo.name,
                            msg = getString(HomeR.string.home_place_remove_bottom_sheet_msg),
                            bgTouchCancelable = false,
                            iconRes = DesignR.drawable.navi_ic_48_info_spot,
                            msgColor = DesignR.color.navi_ui_headline,
                            cancelBtnRes = ResourceR.string.label_no,
                            okBtnRes = ResourceR.string.label_yes_2,
                            okBtnBg = DesignR.drawable.navi_selector_btn_warning,
                            negativeListener = {},
                            positiveListener = { PlaceUtil.removeMyPlace(requireActivity(), myPlace) },
                        )
                    }
                } else {
                    PlaceUtil.launchBookmark(
                        requireActivity(),
                        bookmarkLauncher,
                        placeInfo,
                        myPlace,
                        "longpress_search",
                    )
                }
            }
        }
    }

    /**
     * When a page request exists and the page type returns results, the place goes back to the
     * requesting page; otherwise the route page opens.
     */
    private fun openPlaceInfo(place: PlaceInfo) {
        if (hasPageRequestCode() && viewModel.searchType.isPageResult()) {
            finishWithPlace(place)
            return
        }
        pageNavigator.moveRoutePage(place, AnalyticsLogger.EntryPoint.SEARCH)
    }

    /**
     * Returns null when there are no arguments, no entry, or an entry of another type.
     */
    private fun pageRequest(): PageRequest? =
        arguments?.let { args ->
            // The typed lookup is only available on Android 13 and later
            if (Build.VERSION.SDK_INT >= 33) {
                args.getParcelable("key_page_request_code", PageRequest::class.java)
            } else {
                args.getParcelable<Parcelable>("key_page_request_code") as? PageRequest
            }
        }

    private fun hasPageRequestCode(): Boolean {
        return pageRequest() != null
    }

    /**
     * Falls back to KEYWORD when the arguments are missing or hold no usable type, so callers
     * never get null.
     */
    private fun searchType(): DestinationButtonType {
        return arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= 33) {
                args.getSerializable(KEY_SEARCH_TYPE, DestinationButtonType::class.java)
            } else {
                args.getSerializable(KEY_SEARCH_TYPE) as? DestinationButtonType
            }
        } ?: DestinationButtonType.KEYWORD
    }

    /**
     * When the dialog closes, the keyboard comes back. The search bar gets the result only if the
     * fragment is still attached.
     */
    private fun showValidationError(result: QueryValidationResult) {
        with(DialogHelper) {
            showConfirmDialog(
                title = result.errorTitle,
                msg = result.errorMessage,
                iconRes = DesignR.drawable.navi_ic_48_warning,
                msgColor = DesignR.color.navi_ui_headline,
                cancelBtnRes = ResourceR.string.label_confirm,
                negativeListener = {},
                onDismissListener = {
                    searchBar.showKeyboard(true)

                    checkIfAttached {
                        searchBar.onValidationError(result)
                    }
                },
            )
        }
    }

    /**
     * Handles a fresh result list, including an empty one. It always closes loading, clears
     * isMapMoved, hides the search-again button and shows the result sheet. It also drops the
     * impression list name, so impressions are counted again for the new list.
     */
    private fun showSearchResults(items: List<PoiItem>) {
        with(DialogHelper) { requireActivity().dismissLoading() }

        if (items.isNotEmpty()) {
            viewModel.setState(SearchUiState.SHOW_RESULT)
            // The results' keyword (their meta) is kept in the recent searches.
            viewModel.addHistory()
        }

        isMapMoved = false
        updateSearchAgainButton(false)

        bottomSheetHandler.showSearchResultBottomSheet(true)
        actionLinkHandler.removeListName("javaClass_list")

        if (items.isEmpty()) {
            // With no results, every pin is removed instead of adding an empty marker set.
            mapController.removeAllPinMarker()
        } else {
            // Here the reset flag is true and the selection index is -1, so the new markers start
            // with no selected item.
            with(SearchMarkerController) { mapController.addSearchResult(
                items,
                true,
                -1,
            ) { markers ->
                viewModel.updateMarker(markers)
            } }

            val firstItem = items.getOrNull(0)
            // Only the first result decides the tooltip; the tooltip shows when that result has no
            // package item.
            if (firstItem != null && firstItem.hasPackageItem().not()) {
                searchBar.updateNearByTooltip()
            }
        }
    }

    /**
     * Reads the result left on the shared navigator. The three listed request codes each forward a
     * returned PlaceInfo through finishWithPlace, and any other code is ignored.
     */
    private fun handlePageResult() {
        val pageResult = pageNavigator.pageResult ?: return
        when (pageResult.requestCode) {
            PageRequest.PageRequestEpsilon,
            PageRequest.PageRequestZeta,
            PageRequest.PageRequestBeta,
            -> {
                pageResult.result?.let { result ->
                    val name = PlaceInfo::class.java.name
                    val place = if (Build.VERSION.SDK_INT >= 33) {
                        result.getParcelable(name, PlaceInfo::class.java)
                    } else {
                        result.getParcelable<Parcelable>(name) as? PlaceInfo
                    }
                    // If the bundle exists but holds no PlaceInfo, the let block still returns, so
                    // the empty-result branch below does not run and nothing happens.
                    if (place != null) finishWithPlace(place)
                } ?: run {
                    // With no result at all, a screen without search results closes as if back
                    // were pressed, while a screen with results only resets the map padding.
                    if (viewModel.isEmpty()) {
                        backPressedCallback.handleOnBackPressed()
                    } else {
                        bottomSheetHandler.setMapPadding()
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Clears isMapMoved and hides the search-again button before the dialog. The confirm button
     * opens the new-place report screen, and closing the dialog brings the keyboard back.
     */
    private fun showEmptyResultDialog() {
        with(DialogHelper) {
            requireActivity().dismissLoading()
            isMapMoved = false
            updateSearchAgainButton(false)

            showConfirmDialog(
                title = getString(HomeR.string.dialog_title_search_result_empty),
                msg = getString(HomeR.string.txt_keyword_search_result_empty),
                bgTouchCancelable = false,
                iconRes = DesignR.drawable.navi_ic_48_warning,
                msgColor = DesignR.color.navi_ui_headline,
                cancelBtnRes = ResourceR.string.label_close,
                okBtnRes = HomeR.string.btn_new_place,
                negativeListener = {},
                positiveListener = {
                    tracker.trackEventMeta(
                        "공통_장소등록검색",
                        "공통_장소등록검색_신규장소제보클릭",
                    )
                    settingNavigator.moveSettingNewPlaceReportScreen(requireContext())
                },
                onDismissListener = {
                    searchBar.showKeyboard(true)
                },
            )
        }
    }

    private fun currentLocation(): GeoPoint {
        // A (0, 0) center means the map has no position yet
        val target = if (mapController.currentMapCenterLocation == GeoPoint(0.0, 0.0)) {
            // Falls back to the cached device location and then to the repository default, so the
            // result is never null.
            locationProvider.cachedCurrentLocation() ?: LocationRepository.DEFAULT_LOCATION
        } else {
            mapController.currentMapCenterLocation
        }
        return target
    }

    /**
     * Becomes true on a FAB click or on a user camera move. It becomes false when an item is
     * selected, when new results are shown, or when the empty dialog appears, and it decides
     * whether the search-again button may show.
     */
    private var isMapMoved = false

    /**
     * Set in onCreateView and, if still missing, in onConfigurationChanged. It must exist before
     * onViewCreated runs.
     */
    private lateinit var bottomSheetHandler: BottomSheetHandler

    /**
     * The start of the visible period that onStop reports through elapsedTime.
     */
    private var resumeTime = 0L

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
        TelteVioManager.setTrackingDisplay(TrackingScreen.SEARCH_KEYWORD)
        // The callback is added on every resume and removed in onPause, so it is on the dispatcher
        // only while the fragment is resumed.
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
        mapController.run {
            val screenType = MapViewModel.ScreenType.SEARCH
            setAdMarkerScreenType(screenType)
            resumeScreen()
            // The ad marker screen type is always set, but the ad marker log is sent only when the
            // screen is not in input mode.
            if (viewModel.uiState.isInput().not()) {
                sendAdMarkerLog(screenType.screenName)
            }
        }
        searchBar.run {
            getShortcutState()
            // History is loaded in a separate mode when this search is changing the route's start
            // point.
            getHistory(viewModel.searchType == DestinationButtonType.CHANGE_START_POINT)
        }
    }

    override fun onPause() {
        super.onPause()
        backPressedCallback.remove()
    }

    override fun onStop() {
        super.onStop()

        // Reports the milliseconds since the last onResume. For example, resuming at 10,000 and
        // stopping at 25,000 reports "15000".
        tracker.trackUsageEvent(
            "공통_검색결과",
            elapsedTime().toString(),
        )
    }

    /**
     * Zero means no package marker has been opened since the last report. It is set 200 ms after a
     * package marker click.
     */
    private var usageStartTime: Long = 0

    override fun onDestroy() {
        super.onDestroy()
        // Sends the package usage time once and resets it, then clears the detail view, the place
        // sheet and the search view model.
        reportUsageTime()

        requireActivity().removePlaceDetailView()
        bottomSheet.hideBottomSheet()
        viewModel.finish()
    }

    private fun reportUsageTime() {
        // For example, a start time of 50,000 and a destroy at 58,000 reports "8000" and resets
        // the start time to 0.
        if (usageStartTime > 0L) {
            tracker.trackUsageEvent(
                "공통_복합상품",
                (System.currentTimeMillis() - usageStartTime).toString(),
            )
            usageStartTime = 0L
        }
    }

    internal val tracker: TiaraTracker by lazy {
        KnaviTrackerProvider()
    }

    private val mapController: MapViewModel by activityViewModel()

    private val bottomSheet: BottomSheetViewModel by activityViewModel()

    private val viewModel: SearchViewModel2 by viewModel()

    private val mapSetting: MapSettingViewModel by activityViewModel()

    internal val searchBar: SearchViewModel by viewModel()

    private val pageNavigator: PageNavigationViewModel by activityViewModel()

    private val bookmarkRepository: MyPlaceViewModel by activityViewModel()

    /**
     * With no results, only the map selection is cleared; otherwise the view model reapplies the
     * selected item.
     */
    private fun refreshSelection() {
        if (viewModel.isEmpty()) {
            mapController.clearSelectedMarker()
        } else {
            viewModel.refreshSelected()
        }
    }

    private val backPressedCallback = LoadingBackPressCallback(this, true) {
        onBackPressed()
    }

    /**
     * Passes four dp sizes converted to pixels (the fourth as a Float) and the search bar height
     * in pixels, together with the two sheet view models and the map.
     */
    private fun createBottomSheetHandler() {
        val context = requireContext()
        bottomSheetHandler = BottomSheetHandler(
            bottomSheet,
            bottomSheetState,
            mapController,
            context.dpToPx(372.0f),
            context.dpToPx(50.0f),
            context.dpToPx(80.0f),
            context.dpToPx(300.0f).toFloat(),
            resources.getDimensionPixelSize(HomeR.dimen.search_bar_height),
        )
    }

    private fun resetMapState() {
        with(mapController) {
            forceRemoveMapComponent()
            updateTrackingMode(TrackingMode.OFF)
            clearRotationAndTilt(false)
            clearZoomLevel()
        }
    }

    /**
     * With tracking off, the camera goes back to the last stored map location, if there is one.
     * With default tracking, it goes to the device location, and any other mode leaves the camera
     * alone.
     */
    private fun moveCameraByTrackingMode() {
        with(mapController) {
            val trackingMode = this.mapUiState.value.trackingMode
            when (trackingMode) {
                TrackingMode.OFF -> viewModel.mapLocation?.let { location ->
                    moveCamera(pos = location, isAnimate = true)
                }

                TrackingMode.ON_DEFAULT -> moveCameraToCurrentLocation(isAnimate = true)

                else -> {}
            }
        }
    }

    /**
     * Registered when the fragment is constructed, as activity result launchers must be. A picked
     * place is tracked as a "map" history search and opened; a cancel brings the keyboard back.
     */
    private val placeInfoLauncher = with(PlaceInfoContracts) { getPlaceInfoContract { placeInfo: PlaceInfo? ->
        if (placeInfo != null) {
            tracker.trackSearchHistory("map", searchType())
            searchBar.showKeyboard(false)
            openPlaceInfo(placeInfo)
        } else {
            searchBar.showKeyboard(true)
        }
    } }

    /**
     * A place returned from the trend screen is opened. With no place, the keyword is cleared and
     * the keyboard shown only while the screen is in input mode.
     */
    private val trendLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { activityResult ->
        with(PlaceInfoContracts) { activityResult.getPlaceInfo() }?.let { placeInfo ->
            openPlaceInfo(placeInfo)
        } ?: run {
            if (viewModel.uiState == SearchUiState.INPUT) {
                searchBar.updateKeyword("")
                searchBar.showKeyboard(true)
            }
        }
    }

    /**
     * The result is ignored; the keyboard comes back whatever the simple search returned.
     */
    private val simpleSearchLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        searchBar.showKeyboard(true)
    }

    /**
     * Registered only so that launchBookmark has a launcher; the result is not used.
     */
    private val bookmarkLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
    }

    /**
     * First checks for a home or work place stored elsewhere. If none is found, the simple search
     * opens. If one is found, a dialog offers it: yes saves it, no opens the simple search, and
     * cancel does nothing.
     */
    internal fun saveHomeOrWork(
        actionType: SimpleSearchActivity.SearchActionType,
        target: UserPlaceFinder.PlaceKind,
    ) {
        val (title, message) = when (target) {
            UserPlaceFinder.PlaceKind.HOME -> {
                getString(HomeR.string.home_tplace_save_home_popup_title) to
                    getString(HomeR.string.home_tplace_save_home_popup_msg)
            }

            UserPlaceFinder.PlaceKind.WORK -> {
                getString(HomeR.string.home_tplace_save_work_popup_title) to
                    getString(HomeR.string.home_tplace_save_work_popup_msg)
            }
        }

        lifecycleScope.launch {
            val placeInfo = bookmarkRepository.getHomeOrWorkFromKakaoT(target)

            if (placeInfo == null) {
                launchSimpleSearch(actionType)
            } else {
                with(DialogHelper) {
                    this@SearchByKeywordFragment.showConfirmDialog(
                        title = title + placeInfo.name,
                        msg = message,
                        iconRes = DesignR.drawable.navi_ic_48_info_spot,
                        cancelBtnRes = HomeR.string.home_tplace_save_popup_no,
                        okBtnRes = HomeR.string.home_tplace_save_popup_yes,
                        negativeListener = { launchSimpleSearch(actionType) },
                        positiveListener = { addHomeOrWork(target, placeInfo, null) },
                        cancelListener = {},
                    )
                }
            }
        }
    }

    /**
     * Sends a "_home" or "_work" type to addHomeOffice. When saving finishes, it refreshes the
     * shortcuts, shows the keyboard and runs onDone if one was given.
     */
    internal fun addHomeOrWork(target: UserPlaceFinder.PlaceKind, placeInfo: PlaceInfo, onDone: (() -> Unit)?) {
        val addType = when (target) {
            UserPlaceFinder.PlaceKind.HOME -> "_home"
            UserPlaceFinder.PlaceKind.WORK -> "_work"
        }
        PlaceUtil.addHomeOffice(requireActivity(), placeInfo, addType) {
            searchBar.getShortcutState()
            searchBar.showKeyboard(true)
            onDone?.invoke()
        }
    }

    /**
     * Back is handled in this order: first an open place detail view, then the activity's
     * checkTeltevio, and only then the search state. An earlier step that handles back stops the
     * later ones.
     */
    private fun onBackPressed() {
        if (requireActivity().removePlaceDetailView()) {
            return
        }

        (requireActivity() as? MainActivity)?.apply {
            val isHandled = checkTeltevio()
            if (isHandled) {
                return
            }
        }

        when (viewModel.uiState) {
            SearchUiState.INPUT -> {
                // In input mode, back closes the page when there are no results; otherwise it
                // returns to the results.
                if (viewModel.isEmpty()) {
                    finishWithPlace()
                } else {
                    viewModel.setState(SearchUiState.SHOW_RESULT)
                }
            }

            SearchUiState.SHOW_RESULT -> {
                val isPortrait = viewModel.isPortrait.value == true
                // An open place sheet is closed by the steps below, so the selected result marker
                // is restored first.
                if (bottomSheet.isShowing()) {
                    viewModel.currentSearchResultItem.value?.let { item ->
                        with(SearchMarkerController) { mapController.restoreSelectMarker(
                            viewModel.getSelectedIndex(),
                            item,
                        ) }
                    }
                }

                when (bottomSheetHandler.currentBottomSheetValue) {
                    SheetValue.Collapsed -> {
                        bottomSheetHandler.onBackPressed()

                        // After a collapsed sheet is stepped back, the selection is refreshed 200
                        // ms later. When the sheet is expanded in portrait, the refresh happens
                        // first; in landscape and at half expanded, the page closes instead.
                        safeDelayAction(200L) {
                            refreshSelection()
                        }
                    }

                    SheetValue.Expanded -> {
                        if (isPortrait) {
                            refreshSelection()
                            bottomSheetHandler.onBackPressed()
                        } else {
                            finishWithPlace()
                        }
                    }

                    SheetValue.Half_expanded -> {
                        finishWithPlace()
                    }

                    else -> {
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * With no place, this still closes the page, and a page request gets a null result bundle. The
     * result goes to the activity-scoped navigator's pageResult, the same property
     * handlePageResult reads.
     */
    private fun finishWithPlace(placeInfo: PlaceInfo? = null) {
        val pageRequest = pageRequest()
        if (pageRequest != null && viewModel.searchType.isPageResult()) {
            pageNavigator.pageResult = PageNavigationViewModel.PageResult(
                requestCode = pageRequest,
                result = placeInfo?.let {
                    Bundle().apply {
                        // Sets the bundle's class loader to the one that loaded PlaceInfo, so the
                        // parcelable can be read back by class name.
                        classLoader = PlaceInfo::class.java.classLoader
                        putParcelable(PlaceInfo::class.java.name, placeInfo)
                    }
                },
            )
        }

        // Pins are removed before the page closes, so the search markers do not stay on the shared
        // map.
        mapController.removeAllPinMarker()

        pageNavigator.finishCurrentPage()
    }

    /**
     * Sends a search-history action with the given source id and the page type's tracking value as
     * its category.
     */
    private fun TiaraTracker.trackSearchHistory(
        id: String,
        searchPageType: DestinationButtonType,
    ) {
        val props = mutableMapOf<String, String>().apply {
            put("id", id)
            put("category", searchPageType.tiaraMetaValue)
        }
        trackEventMeta(
            "공통_검색이력",
            "공통_검색이력_검색액션",
            props,
        )
    }

    /**
     * A null keyword is ignored. Otherwise it is tracked as a voice search, put in the search bar
     * and searched without the loading dialog.
     */
    fun changeKeywordFromTelteVio(keyword: String?) {
        if (keyword != null) {
            tracker.trackSearchHistory("voice", viewModel.searchType)
            searchBar.updateKeyword(keyword)
            viewModel.search(requireContext(), keyword, showLoading = false)
        }
    }

    private fun elapsedTime(): Long {
        return System.currentTimeMillis() - resumeTime
    }

    private val locationProvider: LocationRepository by inject()

    internal val apiProvider: ApiContainer by inject()

    private val actionLinkHandler: ActionLink by inject()

    private val settingNavigator: SettingNavigator by inject()

    /**
     * Fragment-scoped, unlike the activity-scoped place sheet, so each search screen has its own
     * sheet layout state.
     */
    private val bottomSheetState: SearchBottomSheetViewModel by viewModel()

    companion object {
        const val KEY_SEARCH_KEYWORD = "key_search_keyword"

        const val KEY_SEARCH_TYPE = "key_search_type"

        const val TAG = "search_result_fragment"

        // The bundle becomes the arguments as given, so KEY_SEARCH_KEYWORD and KEY_SEARCH_TYPE
        // must be set in it by the caller.
        fun newInstance(bundle: Bundle?): SearchByKeywordFragment {
            return SearchByKeywordFragment().also {
                it.arguments = bundle
            }
        }
    }
}
