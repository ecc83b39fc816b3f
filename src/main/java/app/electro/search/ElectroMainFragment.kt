/*
 * Runs the electric-charging home screen. It inflates a data-bound layout, fills its Compose
 * containers (search bar, floating buttons, station card, home sheet content) and wires a map
 * controller whose callbacks feed SearchViewModel and the activity-shared MapViewModel. User
 * camera moves set a flag, and the next camera idle turns that flag into a position search.
 * View-model state is collected only after the map reports ready, because resetMapState is what
 * calls observeViewModel. A search-activity result is held in pendingSearchResult and given to the
 * view model in onResume, and the camera saved in onPause is restored there too.
 */
package app.electro.search

import electro.search.adapter.SearchResultAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.doOnLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.bootstrap.AppHolder
import app.checkpoint.SearchState as CommonUiState
import app.checkpoint.ScreenState
import app.checkpoint.SearchDestination
import app.checkpoint.PageType as SearchPageType
import app.config.server.GeoPoint
import app.config.server.KatecPoint
import app.coupon.VerticalCoupon
import app.electro.model.BrivaVik
import app.places.SavedPlaceType
import app.electro.model.SearchFilter
import app.electro.nav.ElectroNavigator
import app.electro3.ElectroContext
import app.electro3.ElectroUrls
import app.logging.ElectroLogger
import app.map.flow.MapUiController
import map.layer2.MapPlaceItem
import map.model.MapCameraState
import app.navigation2.NaviVerticalStringIds
import app.search.SearchResult2 as SearchResult
import app.toast.LockScreen
import app.toast.RotationTracker
import app.toast.applyStatusBarIconBlack
import app.toast.getStatusBarHeight
import app.toast.updateStatusBarTransparent
import app.ui.adapters.visible
import app.ui.binding.ElectroMainFragmentBinding
import banner.BannerItems
import banner.FrontPopupDialog
import com.brisavik.navi.vertical.electro.presentation.base.ElectroBaseFragment
import com.brisavik.navi.vertical.electro.presentation.ui.bookmark.ElectroBookmarkActivity
import com.brisavik.navi.vertical.electro.presentation.ui.search.ElectroSearchActivity
import com.brisavik.navi.home.util.view.MapFloatingButtonBehavior
import electro.R
import electro.bridge.ui.ElectroRegisterBridgeScreen
import electro.filter.dialog.ElectroMainFilterDialog
import electro.main.view.ElectroMainFabQrView
import electro.main.view.ElectroMainFabRoute
import electro.main.view.ElectroMainHomeRoute
import electro.main.view.ElectroMainSearchRoute
import electro.main.view.ElectroMainStationCardRoute
import obvator.EvbeLioMarker
import app.util2.checkIfAttached
import map.model.Angle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.conflate
import org.koin.androidx.viewmodel.ext.android.viewModel

class ElectroMainFragment : ElectroBaseFragment() {

    /**
     * Assigned in onCreateView. Any access before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: ElectroMainFragmentBinding

    /**
     * Koin view model scoped to this fragment. It also backs the data-binding variable set in
     * onCreateView.
     */
    public override val viewModel: SearchViewModel by viewModel()

    /**
     * Scoped to the host activity through ownerProducer, so it outlives this fragment's view. That
     * is why onDestroy and finish clear its markers explicitly.
     */
    internal val mapViewModel: MapViewModel by viewModel(ownerProducer = { requireActivity() })

    private lateinit var carInfoHandler: SearchResultAdapter

    /**
     * Built in initBottomSheetHandler during onViewCreated. onResume, refreshHomeMap and
     * handleSearchResult use it, so they must not run before the view exists.
     */
    internal lateinit var electroMainBottomSheetHandler: MainBottomSheetController

    private lateinit var mapUiController: MapUiController

    private lateinit var sensorListener: RotationTracker
    /**
     * Stays 0 until applyStatusBarInsets runs. The value is copied into MainBottomSheetController,
     * so it has to be measured before that controller is built.
     */
    private var statusBarHeight = 0

    /**
     * Registered in onAttach because an Activity Result launcher must be registered before the
     * fragment reaches STARTED; registering later throws.
     */
    private lateinit var goToSearchActivityForResult: ActivityResultLauncher<Intent>

    /**
     * Set by refreshHomeMap when the camera rectangle is not yet valid, so the map refresh can be
     * retried later.
     */
    internal var pendingMapRefresh: Boolean = false

    /**
     * Raised when a camera move starts from the map controller and consumed by handleCameraIdle.
     * Only moves reported through that callback lead to a search.
     */
    private var mapCameraMovedByUser: Boolean = false

    // The first camera idle after the map is shown does not trigger a search
    private var ignoreNextCameraIdle: Boolean = true
    /**
     * The search activity's result arrives before onResume, so it is parked here and delivered to
     * the view model in onResume.
     */
    private var pendingSearchResult: SearchResult? = null
    /**
     * Snapshot taken in onPause. onResume animates back to it once and then clears it.
     */
    private var savedMapCameraState: MapCameraState? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback only forwards the ActivityResult. Parsing and storing happen in
        // handleSearchResult.
        goToSearchActivityForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                handleSearchResult(it)
            }
    }

    override fun onBackPressed() {
        // Back handling is left entirely to the view model, and this same reference is passed to
        // the Compose routes.
        viewModel.handBackPressed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is not attached to the container, because the fragment manager adds the
        // returned root itself. Setting lifecycleOwner lets bound observable values refresh the
        // views.
        return ElectroMainFragmentBinding.inflate(inflater, container, false)
            .also {
                it.lifecycleOwner = this
                it.viewModel = viewModel
            }.apply {
                binding = this
            }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.viewBridge.setContent {
            LockScreen(1)
            // SearchBridgeClick receives the fragment so the bridge screen can trigger a search
            // through it.
            ElectroRegisterBridgeScreen(
                onBackPressed = ::onBackPressed,
                moveToSearch = SearchBridgeClick(this)
            )
        }

        // All view, map and listener setup happens in initViews. ViewModel collection is deferred
        // until the map is ready.
        initViews()
    }

    override fun onPause() {
        super.onPause()
        // The camera is read when the screen goes to the background, so a return from another
        // activity restores the same view.
        savedMapCameraState = mapViewModel.mapCameraState.value
    }

    override fun onResume() {
        super.onResume()

        // True when the cached screen parameter is of any type other than Home, HomeSearch,
        // SearchResult or Default. It is also true when the cache holds no value at all, because
        // each `is` check then fails.
        val isPassedHome =
            !(ElectroBaseFragment.screenParamCache is ElectroBaseFragment.ScreenParam.Home ||
                    ElectroBaseFragment.screenParamCache is ElectroBaseFragment.ScreenParam.HomeSearch || ElectroBaseFragment.screenParamCache is ElectroBaseFragment.ScreenParam.SearchResult ||
                    ElectroBaseFragment.screenParamCache is ElectroBaseFragment.ScreenParam.Default)
        ElectroLogger.w("isPassedHome: $isPassedHome viewModel.isInitialized:${viewModel.isInitialized}")

        // Cold start through another entry point: the view model loads with ReloadDestination
        // around the cached GPS position. The camera then jumps there at zoom 16 without
        // animation, after the sheet padding is set to half.
        if (isPassedHome && !viewModel.isInitialized) {
            viewModel.initData(
                screenType = SearchDestination.ReloadDestination,
                currPos = AppHolder.delegate.location.cachedGpsWgs84,
                keyword = null,
            )
            electroMainBottomSheetHandler.setMapPaddingHalfState()
            mapViewModel.moveCamera(
                pos = AppHolder.delegate.location.cachedGpsWgs84,
                zoomLevel = 16,
                isAnimate = false,
            )
        }

        // Passes null when no search result came back. The field is cleared right after, so a
        // later resume cannot deliver the same result twice.
        viewModel.handleOnResume(searchResultByUser = pendingSearchResult)
        pendingSearchResult = null

        // Restores position, rotation, tilt and zoom with animation. Clearing the field afterwards
        // limits this to one restore per pause.
        savedMapCameraState?.let { state ->
            mapViewModel.moveCamera(
                pos = state.pos,
                rotation = state.rotation,
                tilt = state.tilt,
                zoomLevel = state.zoomLevel,
                isAnimate = true,
            )
        }
        savedMapCameraState = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity-scoped map view model keeps markers beyond this fragment, so they are
        // removed here and in finish.
        mapViewModel.clearMarkers()
        HomeAnalyticsTracker.clearState()
    }

    /**
     * A charger code carried by a Home screen parameter takes priority: the barcode is processed
     * and the map is not refreshed. When the camera rectangle is invalid, the refresh is only
     * flagged through pendingMapRefresh.
     */
    internal fun refreshHomeMap() {
        val handleDeepLinkingParam = screenParamCache

        val parsedChargerCode =
            if (handleDeepLinkingParam is ElectroBaseFragment.ScreenParam.Home) {
                handleDeepLinkingParam.chargerCode
            } else {
                null
            }

        if (parsedChargerCode != null) {
            handleBarcode(parsedChargerCode)
            return
        }

        if (mapViewModel.mapCameraState.value.inValidRect()) {
            pendingMapRefresh = true
            return
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Suspends until the lifecycle reaches at least STARTED, so padding and camera work
            // never run on a stopped screen.
            lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                electroMainBottomSheetHandler.setMapPaddingHalfState()

                val location = mapViewModel.mapCameraState.value.pos

                // This lifecycleScope belongs to the fragment, not to its view, so the padding
                // camera action is tied to the fragment's lifecycle.
                lifecycleScope.launch {
                    MapPaddingCameraAction(this@ElectroMainFragment)()
                }
            }
        }
    }

    /**
     * Map ready triggers resetMapState, which starts observation. A move start marks the camera as
     * moved by the user, and a move end goes to handleCameraIdle.
     */
    private fun initMapController() {
        mapUiController = MapUiController(
            activity = requireActivity(),
            mapUiState = mapViewModel.mapUiState,
            mapCameraEvent = mapViewModel.mapCameraEvent,
            onMapReady = { resetMapState() },
            updateMapCameraState = mapViewModel::updateMapCameraState,
            updateMapCameraPadding = mapViewModel::updateMapCameraPadding,
            onClickMarker = { onMapMarkerClick(it) },
            onMapCameraMoveStarted = { onMapCameraMovedByUser() },
            onMapCameraMoveEnded = { handleCameraIdle() }
        )
    }

    private fun applyMapPadding() {
        electroMainBottomSheetHandler.setMapPadding()
    }

    private fun initSearchAndFilterArea() {
        // The search route opens the search activity through openSearch, so the Success-state
        // check applies to every tap.
        binding.containerSearchArea.setContent {
            ElectroMainSearchRoute(
                viewModel = viewModel,
                navigateToSearch = { openSearch() },
                onBackPressed = ::onBackPressed,
                navigateToPass = { ElectroNavigator.showBriteRioPage(requireActivity()) },
            )
        }
    }

    private fun initSensorListener() {
        // The method returns without creating a tracker if the host is not an AppCompatActivity,
        // and sensorListener then stays uninitialized.
        activity?.let { nonNullActivity ->
            if (nonNullActivity !is AppCompatActivity) {
                return
            }

            sensorListener = RotationTracker(nonNullActivity).apply {
                // Observes the view lifecycle, so each created view gets its own tracker.
                viewLifecycleOwner.lifecycle.addObserver(this)
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // conflate lets a slow marker update skip intermediate angles and handle only the
                // newest rotation.
                sensorListener.rotationFlow
                    .conflate()
                    .collect(CurrentLocationMarkerUpdater(this@ElectroMainFragment))
            }
        }
    }

    private fun applyStatusBarInsets() {
        // The measured height is reused for the bridge padding, the main container margin and the
        // search background height.
        statusBarHeight = (requireActivity() as AppCompatActivity).getStatusBarHeight()

        val window = (requireActivity() as AppCompatActivity).window
        (requireActivity() as AppCompatActivity).updateStatusBarTransparent()
        window.applyStatusBarIconBlack()

        binding.viewBridge.setPadding(
            0,
            statusBarHeight,
            0,
            0
        )
        (binding.containerMain.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The layout params are modified in place and then assigned back, because reassigning
            // them is what triggers a new layout pass.
            setMargins(0, statusBarHeight, 0, 0)
        }.run { binding.containerMain.layoutParams = this }
        (binding.bgSearchArea.layoutParams).apply {
            // The status bar height is added to the existing height. For example, 56 px plus a 24
            // px status bar gives 80 px, so the background also covers the area under the
            // transparent status bar.
            height += statusBarHeight
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }.run { binding.bgSearchArea.layoutParams = this }
    }

    private fun initViews() {
        // Order matters: the insets must come before the bottom sheet handler, which copies
        // statusBarHeight. The map controller is created before applyMapPadding, which adjusts map
        // padding through the bottom sheet controller.
        applyStatusBarInsets()
        initSearchAndFilterArea()
        initBottomSheetHandler()
        initHomeScrollListener()
        initMapController()
        initCarInfoHandler()
        applyMapPadding()
        initSensorListener()
        initFinished()
    }

    /**
     * The first idle after the map appears is dropped whatever caused it. After that, a search
     * runs only when a user move was flagged. An idle following a programmatic moveCamera with the
     * flag false does nothing.
     */
    private fun handleCameraIdle() {
        if (ignoreNextCameraIdle) {
            ignoreNextCameraIdle = false
            return
        }

        if (mapCameraMovedByUser) {
            mapCameraMovedByUser = false
            viewModel.searchByPosByUser()
        }
    }

    /**
     * The view model is told as well, so its state can reflect a user-moved map before the idle
     * search runs.
     */
    internal fun onMapCameraMovedByUser() {
        mapCameraMovedByUser = true
        viewModel.setMapCameraMovedByUser(true)
    }

    private fun initFinished() {
    }

    /**
     * This method is handed to the bottom sheet controller through SetFabQrScanVisibleAction.
     */
    internal fun setFabQrScanVisible(
        isVisible: Boolean
    ) {
        binding.fabQrScanArea.visible(isVisible)
    }

    override fun finish(goToHome: Boolean) {
        super.finish(goToHome)
        // Performs the same cleanup as onDestroy when the screen is closed through finish.
        mapViewModel.clearMarkers()
        HomeAnalyticsTracker.clearState()
    }

    private fun setFloatingActionButtons() {
        binding.containerHomeFabs.setContent {
            // The home and search containers show the same FAB route but differ in the GPS click
            // handler: GpsLocateStationsClick here, GpsLocateClick for the search container.
            ElectroMainFabRoute(
                viewModel,
                mapViewModel,
                onClickFabAd = { url -> openAdClick(url) },
                onClickGps = GpsLocateStationsClick(this)
            )
        }

        binding.containerSearchFabs.setContent {
            ElectroMainFabRoute(
                viewModel,
                mapViewModel,
                onClickFabAd = { url -> openAdClick(url) },
                onClickGps = GpsLocateClick(this)
            )
        }

        binding.containerFocusedStationCard.setContent {
            ElectroMainStationCardRoute(
                viewModel, mapViewModel,
                moveToStationDetail = { openStationDetail(it) },
                moveToRouteScreen = { katec, name, address ->
                    startRouteActivity(katec, name, address)
                }
            )
        }

        // The FAB behavior is attached after layout, because the cap depends on the measured root
        // height. For a 2000 px root, the cap is 2000 × 0.559 = 1118 px. The behavior follows the
        // home bottom sheet.
        binding.containerHomeFabs.doOnLayout { view ->
            val context = view.context ?: return@doOnLayout
            val fabMaxHeight =
                binding.cdlMainHome.rootView.height * 0.559f
            (view.layoutParams as CoordinatorLayout.LayoutParams)
                .apply {
                    val fabBehavior = MapFloatingButtonBehavior(context, null)
                    fabBehavior.setLayoutDependsOn(R.id.container_home_bottom_sheet)
                    fabBehavior.setNotMovingBottomSheetHeight(fabMaxHeight.toInt())
                    behavior = fabBehavior
                }
        }

        binding.fabQrScanArea.setContent {
            ElectroMainFabQrView(
                viewModel = viewModel,
                navigateToQrScanScreen = {
                    openQrScan()
                }
            )
        }
    }

    /**
     * Both coroutines run in the view lifecycle scope and stop when the view is destroyed. The
     * four state collectors run as parallel child coroutines of one job.
     */
    private fun observeViewModel() {
        observeCommons(viewModel)

        viewLifecycleOwner.lifecycleScope.launch {
            collectCommonState(this, viewModel.uiState)
            collectSearchState(this, viewModel.uiState)
            collectBottomSheetState(this, viewModel.uiState)
            collectMapCameraState(this, mapViewModel.mapCameraState)
        }

        // One-time events collection
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels the handling of an action event still in progress when a newer
            // event arrives.
            viewModel.actionEvent.collectLatest(ActionEventCollector(this@ElectroMainFragment))
        }
    }

    /**
     * Each collect helper starts a child coroutine of the scope it receives and hands the fragment
     * to its collector object.
     */
    private fun collectMapCameraState(
        scope: CoroutineScope,
        mapCameraStateFlow: Flow<MapCameraState>
    ): Job {
        return scope.launch {
            CameraStateCollectJob(mapCameraStateFlow, this@ElectroMainFragment).run()
        }
    }

    private fun collectBottomSheetState(
        scope: CoroutineScope,
        flow: Flow<ScreenState>
    ): Job {
        return scope.launch {
            ScreenStateCollector(flow, this@ElectroMainFragment).run()
        }
    }

    private fun collectSearchState(
        scope: CoroutineScope,
        flow: Flow<ScreenState>
    ): Job {
        return scope.launch {
            SearchStateCollector(flow, this@ElectroMainFragment).run()
        }
    }

    private fun collectCommonState(
        scope: CoroutineScope,
        flow: Flow<ScreenState>
    ): Job {
        return scope.launch {
            StationObserver(flow, this@ElectroMainFragment).run()
        }
    }

    /**
     * A null barcode is ignored, and a non-null one goes to processBarcode unchanged.
     */
    private fun handleBarcode(barcode: String?) {
        barcode?.let {
            viewModel.processBarcode(it)
        }
    }

    private fun setBottomSheetHomeContent() {
        binding.containerHomeContent.setContent {
            ElectroMainHomeRoute(
                viewModel = viewModel,
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initHomeScrollListener() {
        // The listener forwards only the vertical scroll direction to the view model.
        binding.nsvHome.setOnScrollChangeListener(
            View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                onHomeScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        )
    }

    private fun onHomeScrollChanged(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // A decreasing scrollY counts as scrolling up. For example, 300 to 250 gives true. Equal
        // values, such as a purely horizontal scroll, give false.
        val isScrollingUp = scrollY < oldScrollY
        viewModel.setHomeBottomSheetScroll(isScrollingUp)
    }

    private fun resetMapState() {
        // The current camera is copied into the view model before markers are cleared, so the
        // refresh and the collectors started next see the map's real position.
        viewModel.mapCameraState = mapViewModel.mapCameraState.value
        mapViewModel.clearMarkers()
        refreshHomeMap()
        observeViewModel()
    }

    internal fun showErrorDialog(
        title: String?,
        message: String?,
        isNeedFinish: Boolean?
    ) {
        // A null title falls back to the generic unknown-error string, while a null message is
        // passed through.
        val errorTitle =
            title ?: getString(NaviVerticalStringIds.navi_vertical_unknown_error)

        showDefaultError(
            title = errorTitle,
            message = message,
            action = FinishIfTrueAction(isNeedFinish, this)
        )
    }

    private fun initBottomSheetHandler() {
        // The controller gets FAB visibility and banner callbacks as action objects. These call
        // back into this fragment or the view model.
        electroMainBottomSheetHandler = MainBottomSheetController(
            activity = requireActivity() as AppCompatActivity,
            binding = binding,
            viewModel = viewModel,
            mainMapViewModel = mapViewModel,
            statusBarHeight = statusBarHeight,
            setFabDetectVisible = SetFabQrScanVisibleAction(this),
            expandBannerView = ExpandBannerViewAction(viewModel),
            hideBannerView = HideBannerViewAction(viewModel)
        )

        setBottomSheetHomeContent()
        setFloatingActionButtons()
        // The sheet starts in its half state, and the map padding is set to match.
        electroMainBottomSheetHandler.setMapPaddingHalfState()
    }

    private fun initCarInfoHandler() {
        carInfoHandler = SearchResultAdapter()
    }

    private fun handleSearchResult(result: ActivityResult) {
        // Any result code other than RESULT_OK, or a result without an Intent, is dropped.
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                val data = result.data ?: return
                // From Android 13 (TIRAMISU) the type-safe getParcelableExtra is used. Older
                // versions read a Parcelable and cast it, which yields null for a wrong type.
                val searchResult: SearchResult? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data.getParcelableExtra(
                        "KEY_SEARCH_RESULT",
                        SearchResult::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    data.getParcelableExtra<Parcelable>("KEY_SEARCH_RESULT")
                        as? SearchResult
                }
                // Only the map padding changes now. The result itself waits in pendingSearchResult
                // until onResume.
                searchResult?.let { result ->
                    electroMainBottomSheetHandler.setMapPaddingCollapsedState()
                    pendingSearchResult = result
                }
            }
        }
    }

    internal fun showPopup(
        popupData: BannerItems,
        clickNoMore: () -> Unit,
        clickClose: () -> Unit,
        onEvent: () -> Unit,
        backPressed: () -> Unit,
    ) {
        val activity = (activity as? AppCompatActivity) ?: return
        // The popup is not shown when the activity is finishing or the fragment state has already
        // been saved.
        if (activity.isFinishing || isStateSaved) return
        // Each callback is wrapped in checkIfAttached. Snap-scroll events are ignored.
        FrontPopupDialog.show(
            activity,
            popupData,
            onClickItem = {
                checkIfAttached {
                    onEvent()
                }
            },
            onClickClose = {
                checkIfAttached { clickClose() }
            },
            onClickNoMore = {
                checkIfAttached { clickNoMore() }
            },
            onSnapScroll = {
            },
            onBack = {
                checkIfAttached { backPressed() }
            }
        )
    }

    internal fun openEventBanner() {
        val url = ElectroUrls.EVENT_BANNER_URL
        // Opens the event banner URL in the car-owner web view and then records the click.
        AppHolder.delegate.screen.showCarOwnerWebView(requireContext(), url)
        HomeAnalyticsTracker.sendClickWhyKakaoT()
    }

    internal fun openSearch(searchPageType: SearchPageType = SearchPageType.DEFAULT) {
        // The search screen opens only when the common UI state is Success; otherwise the tap does
        // nothing. The result comes back through handleSearchResult.
        if (viewModel.commonUiState.value is CommonUiState.Success) {
            goToSearchActivityForResult.launch(
                ElectroSearchActivity.newIntent(requireContext(), searchPageType)
            )
            HomeAnalyticsTracker.sendClickSearchBar()
        }
    }

    private fun openQrScan() {
        HomeAnalyticsTracker.sendClickQrButton()
        ElectroNavigator.goToQrScanPage(requireContext())
    }

    internal fun openStationDetail(stationId: Int) {
        // Does nothing when the host is not an AppCompatActivity. The station id is converted to a
        // string for the navigator.
        val activity = activity as? AppCompatActivity ?: return

        ElectroNavigator.goToStationDetailPage(activity, stationId.toString())
    }

    internal fun openCouponSettings(coupons: List<VerticalCoupon>) {
        ElectroContext.delegate.navigateToSettingCouponScreen(requireContext())
        HomeAnalyticsTracker.sendClickCoupon()
    }

    internal fun startRouteActivity(
        gpsPoint: KatecPoint,
        destinationName: String?,
        destinationAddress: String?,
    ): Job {
        // The route screen is launched in the view lifecycle scope. A null name becomes an empty
        // string, the address may stay null, and no POI id is sent.
        return viewLifecycleOwner.lifecycleScope.launch {
            AppHolder.delegate.screen.showRouteActivity(
                context = requireContext(),
                verticalCode = "CAR_ELECTRO",
                katecX = gpsPoint.x,
                katecY = gpsPoint.y,
                poiId = null,
                name = destinationName.orEmpty(),
                address = destinationAddress,
            )
        }
    }

    internal fun openRegisterCar() {
        val activity = activity as? AppCompatActivity ?: return
        // Silently does nothing when the host is not an AppCompatActivity.
        AppHolder.delegate.carInfo.showCarAddScreen(activity, "CAR_ELECTRO")
        HomeAnalyticsTracker.sendClickRegisterCar()
    }

    internal fun openRecentDestinations() {
        // Opens the same bookmark activity as openBookmarks, but with the recent-destination type.
        startActivity(
            ElectroBookmarkActivity.newIntent(
                requireContext(),
                type = SavedPlaceType.RECENT_DESTINATION
            )
        )
    }

    internal fun openBookmarks() {
        startActivity(
            ElectroBookmarkActivity.newIntent(
                requireContext(),
                type = SavedPlaceType.BOOKMARK
            )
        )
    }

    internal fun openCheckCarSubsidy() {
        // Opens the subsidy-check URL in the car-owner web view and records the click.
        val url = ElectroUrls.CHECK_CAR_SUBSIDY_URL
        AppHolder.delegate.screen.showCarOwnerWebView(requireContext(), url)
        HomeAnalyticsTracker.sendClickCheckCarSubsidy()
    }

    private fun onMapMarkerClick(item: MapPlaceItem) {
        // Markers that are not charging-station markers are ignored.
        if (item is EvbeLioMarker == false) {
            return
        }

        HomeAnalyticsTracker.sendClickMapMarker((item as EvbeLioMarker).station)

        // Tapping a focused marker opens the station detail. Tapping an unfocused marker focuses
        // it through the view model and asks for the list to scroll to it.
        if (item.isFocused) {
            openStationDetail(item.station.id)
        } else {
            viewModel.clickStation(
                stationId = item.station.id,
                needToScroll = true
            )
        }
    }

    internal fun showCarFilter(selectedCar: BrivaVik?, filter: SearchFilter) {
        val fragmentActivity = activity as? AppCompatActivity ?: return
        // Filter changes made in the dialog reach the view model through UpdateSearchFilterAction.
        ElectroMainFilterDialog.show(fragmentActivity, "", filter, selectedCar, UpdateSearchFilterAction(viewModel))
        HomeAnalyticsTracker.sendClickFilter()
    }

    internal fun openAdClick(url: String) {
        // Hands the ad URL to ElectroContext's ad-click handler and records the FAB-ad click.
        ElectroContext.delegate.adClick(requireContext(), url)
        HomeAnalyticsTracker.sendClickFabAd()
    }

    internal fun focusSearchLocation(location: GeoPoint) {
        ElectroLogger.w("focusSearchLocation")
        // Unlike moveToLocation, this jump resets rotation to 0 and zoom to 16 without animation.
        mapViewModel.moveCamera(
            pos = location,
            rotation = Angle(0.0),
            zoomLevel = 16,
            isAnimate = false
        )
    }

    internal fun moveToLocation(index: Int, location: GeoPoint, needToScroll: Boolean) {
        // Only the position and animation flag are sent. Every other camera value is left to
        // moveCamera's defaults.
        mapViewModel.moveCamera(
            pos = location,
            isAnimate = true
        )
    }


    companion object {
        /**
         * The given bundle becomes the fragment arguments as it is, and a null bundle leaves the
         * arguments unset.
         */
        fun createInstance(params: Bundle?): ElectroMainFragment {
            return ElectroMainFragment().apply {
                arguments = params
            }
        }

        fun bindVerticalPage(
            builder: NavGraphBuilder,
            navController: NavHostController,
            fragmentManager: FragmentManager,
        ) {
            // Registers the "KEY_PAGE_ELECTRO_HOME" route. Each time it is composed, a
            // VerticalPageContent is built and invoked with the composable scope and the
            // back-stack entry.
            builder.composable("KEY_PAGE_ELECTRO_HOME") {
                VerticalPageContent(
                    fragmentManager = fragmentManager,
                    navController = navController,
                )(this, it)
            }
        }
    }
}
