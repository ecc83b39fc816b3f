/*
 * Hosts the route result screen and connects its panels to the map and to the view models that
 * drive them. On a fresh creation it clears the activity's map and initializes the drive-start
 * controller with the fragment arguments and this instance's hash code. When the view is created,
 * four view controllers are bound to one shared binder, map helper and toast state, and then the
 * map and route-state observers start. Map events from the activity-scoped MapViewModel are
 * forwarded to several fragment-scoped view models while the view is at least STARTED. A
 * FinishState from the route result state clears the map UI and ends or exits the page.
 */
package app.route.result

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.IntOffset
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.brisavik.navi.home.ui.main.PageNavigationViewModel
import com.brisavik.navi.home.ui.route.fragment.InterceptTouchEventConstraintLayout
import com.brisavik.navi.home.util.LoadingBackPressCallback
import app.torravan.ApiContainer
import androidx.compose.material.BottomSheetValue
import app.databinding.RouteResultFragmentBinding as FragmentRouteResultBinding
import app.design.R
import app.design.typography.TDesignTheme
import app.toast.isPortrait
import app.home.viewmodel.BaseBindingFragment
import map.camera.MapEvent
import map.model.MapCameraState
import app.map.place.MapViewModel
import app.mapstate.MapSheetState
import app.map.state.MapUiState
import app.navi.route.NaviState
import app.route.filter.RouteMapController
import app.route.filter.RouteResultTiaraLogger as RoutePageUsageLogger
import app.route.map.RouteResultCardListUIModel
import app.routeresult.viewmodel.RouteResultSearchController
import app.routeresult.viewmodel.RouteResultViewModel as RouteResultSearchViewModel
import melneno.ui.RouteResultToastScreen
import melneno.ui.ToastManager
import trip.listener.TripEventListener
import app.home.route.RouteResultViewModel2 as RouteDetailViewModel
import app.home.route.TripViewModel
import app.home.route.MelneNoViewModel
import app.home.route.DriveStartController
import app.toast.applyStatusBarColor
import app.util4.AnalyticsLogger
import app.util4.AppLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class RouteResultFragment : BaseBindingFragment<FragmentRouteResultBinding>() {
    // A collapsed sheet lets every panel handle back; an expanded sheet is collapsed first
    private val backPressCallback = LoadingBackPressCallback(this, true) {
        // tripViewModel is told before the sheet state is checked, so it sees every back press,
        // including one that only collapses the sheet; the else branch ignores any other sheet
        // value.
        tripViewModel.onBackPressed()
        when (routeMapBottomSheet.getMapBottomSheetValue()) {
            BottomSheetValue.Collapsed -> {
                contentViewModel.onBackPressed()
                routeDetailViewModel.onBackPressed()
                routeResultSearchViewModel.onBackPressed()
            }
            BottomSheetValue.Expanded -> routeMapBottomSheet.collapse()
            else -> {}
        }
    }

    /**
     * One ToastManager is passed to all four controllers and to RouteResultToast, so a toast
     * posted by any controller shows in the single toast composable.
     */
    private val routeResultToastState = ToastManager()

    /**
     * This is injected through Koin rather than a view-model delegate, and it is internal so the
     * controllers can reach it; the hash code given to initialize in onCreate and to clear in
     * onDestroy ties its per-fragment data to this instance.
     */
    internal val routeResultViewModel: DriveStartController by inject()
    private val melneNoViewModel: MelneNoViewModel by inject()

    /**
     * Activity-scoped, so the map cleared in onCreate and at finish is the same map other pages of
     * the activity use.
     */
    private val mapViewModel: MapViewModel by activityViewModel()
    private val pageNavigationViewModel: PageNavigationViewModel by activityViewModel()
    private val pageUsageLogger: RoutePageUsageLogger by inject()

    private val contentViewModel: TripViewModel by viewModel()
    private val tripViewModel: TripViewModel by viewModel()
    private val routeDetailViewModel: RouteDetailViewModel by viewModel()
    private val routeResultSearchViewModel: RouteResultSearchViewModel by viewModel()

    private val apiContainer: ApiContainer by inject()

    /**
     * The controllers are lazy so they are built on first use in initPresenters, which runs in
     * onViewCreated once the binding exists; the back callback only reaches routeMapBottomSheet
     * after onResume, by which point it has been created.
     */
    internal val routeMapBottomSheet by lazy { RouteResultMapViewController(this) }
    internal val routeTripPanel by lazy { RouteResultGridViewController(this) }
    internal val routeResultPanel by lazy { RouteResultSectionInfoViewController(this) }
    internal val mapOverlayHelper by lazy { RouteResultSearchController(this) }
    /**
     * A single helper is handed to all four controllers and is also fed camera states in
     * launchCameraStateCollector, so they all share its view of the camera.
     */
    private val routeMapHelper by lazy { RouteMapController(mapViewModel, pageUsageLogger) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the fragment is recreated from saved state, the map clearing and the controller
        // initialization are skipped, so they run only on a first creation.
        if (savedInstanceState != null) return
        // These steps run one after another in one coroutine: the map is cleared before initialize
        // receives the arguments, and initData starts only after initialize returns.
        lifecycleScope.launch {
            backPressCallback.setFragmentCreatedTime(System.currentTimeMillis())
            clearMapState()
            routeResultViewModel.initialize(arguments, hashCode())
            melneNoViewModel.initData()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The work waits until the fragment is RESUMED, then reads the orientation from the
        // context at that moment and gives the same boolean to each view model after stopping the
        // timer.
        lifecycleScope.launchWhenResumed {
            val isPortrait = requireContext().isPortrait()
            routeResultViewModel.stopTimer()
            contentViewModel.onConfigurationChanged(isPortrait)
            tripViewModel.onConfigurationChanged(isPortrait)
            routeDetailViewModel.onConfigurationChanged(isPortrait)
            routeResultSearchViewModel.onConfigurationChanged(isPortrait)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentRouteResultBinding {
        AnalyticsLogger.logEvent(requireContext(), "RouteResultFragment - createBinding")
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        return FragmentRouteResultBinding.inflate(inflater, container, false)
    }

    /**
     * Left empty; all view setup happens in onViewCreated.
     */
    override fun bind(binding: FragmentRouteResultBinding) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initPresenters runs first so every lazy controller is created and bound to this view's
        // binding before the overlay content and the observers can use it.
        initPresenters()
        initMapOverlay()
        observeRouteResultState()
        observeMapEvents()
    }

    override fun onPause() {
        super.onPause()
        // The callback is added in onResume and removed here, so back presses are intercepted only
        // while the fragment is resumed and repeated resumes never register it twice.
        backPressCallback.remove()
        // Together with resetPageUsageTime in onResume, each log sent here covers one resumed
        // period.
        pageUsageLogger.sendPageUsageLog()
    }

    override fun onResume() {
        super.onResume()
        // addCallback is called without a lifecycle owner, which is why onPause has to remove the
        // callback by hand.
        requireActivity().onBackPressedDispatcher.addCallback(backPressCallback)
        mapViewModel.setAdMarkerScreenType(MapViewModel.ScreenType.ROUTE)
        val activity = requireActivity()
        // The status bar is set to transparent on every resume, which restores it after another
        // screen has changed the color.
        activity.window.applyStatusBarColor(
            ContextCompat.getColor(
                activity,
                R.color.transparent
            )
        )
        lifecycleScope.launch {
            melneNoViewModel.onViewResume()
        }
        pageUsageLogger.resetPageUsageTime()
    }

    override fun onStop() {
        // The timer is stopped before super.onStop, so it does not keep running while the fragment
        // is not visible.
        routeResultViewModel.stopTimer()
        super.onStop()
    }

    override fun onDestroy() {
        // The same hashCode that onCreate passed to initialize identifies which data the
        // controller should release.
        routeResultViewModel.clear(hashCode())
        super.onDestroy()
    }

    private fun clearMapState() {
        // Tracking mode is cleared before the map, so no tracking remains once the map is emptied.
        mapViewModel.clearTrackingMode()
        mapViewModel.clearMap()
    }

    private fun initPresenters() {
        // One RouteResultStateBinder instance is shared by all four controllers.
        val layoutManager = RouteResultStateBinder(requireContext(), binding)
        routeMapBottomSheet.apply {
            // The qualified this@RouteResultFragment is needed because inside apply a plain
            // binding could resolve to a member of the controller receiver instead of the
            // fragment's binding.
            setBinding(this@RouteResultFragment.binding)
            setMapHelper(routeMapHelper)
            setLayoutManager(layoutManager)
            settoastStateHolder(routeResultToastState)
            bind()
        }
        // routeTripPanel receives the same binding, helper, binder and toast state as the other
        // controllers, and bind is called last, once all of them are set.
        routeTripPanel.apply {
            setBinding(this@RouteResultFragment.binding)
            setMapHelper(routeMapHelper)
            setLayoutManager(layoutManager)
            settoastStateHolder(routeResultToastState)
            bind()
        }
        routeResultPanel.apply {
            setBinding(this@RouteResultFragment.binding)
            setLayoutManager(layoutManager)
            setMapHelper(routeMapHelper)
            settoastStateHolder(routeResultToastState)
            bind()
        }
        mapOverlayHelper.apply {
            setBinding(this@RouteResultFragment.binding)
            setLayoutManager(layoutManager)
            setMapHelper(routeMapHelper)
            settoastStateHolder(routeResultToastState)
            bind()
        }

        // The controllers observe the fragment's own lifecycle, not the view lifecycle;
        // addObserver replays the events up to the current state, so each one catches up at once.
        lifecycle.addObserver(routeMapBottomSheet)
        lifecycle.addObserver(routeTripPanel)
        lifecycle.addObserver(routeResultPanel)
        lifecycle.addObserver(mapOverlayHelper)
    }

    private fun initMapOverlay() {
        binding.rootContainer.let {
            // Touch interception exists only when the root container is this custom layout type;
            // in that case any touch that reaches it stops the timer.
            if (it is InterceptTouchEventConstraintLayout) {
                it.setOnInterceptTouchEvent {
                    routeResultViewModel.stopTimer()
                }
            }
        }
        binding.routeResultTrip.setTripDelegate(createTripListener())

        binding.routeResultScreen.apply {
            // Disposing with the view tree lifecycle ties the composition to the fragment's view
            // rather than to window attachment, so it survives detach and reattach while the view
            // is alive.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                TDesignTheme {
                    // RouteResultContentComposable is constructed with the fragment and then
                    // invoked as the content inside the theme.
                    RouteResultContentComposable(this@RouteResultFragment)()
                }
            }
        }
    }

    /**
     * Every trip UI callback is forwarded to contentViewModel and then to tripViewModel with the
     * same arguments, so both see the same event stream in the same order.
     */
    private fun createTripListener(): TripEventListener {
        return object : TripEventListener {
            override fun onClickTrip(position: Int) {
                contentViewModel.tripViewEvent.onClickTrip(position)
                tripViewModel.tripViewEvent.onClickTrip(position)
            }

            override fun onClickSwapTrip() {
                contentViewModel.tripViewEvent.onClickSwapTrip()
                tripViewModel.tripViewEvent.onClickSwapTrip()
            }

            override fun onDragStart() {
                contentViewModel.tripViewEvent.onDragStart()
                tripViewModel.tripViewEvent.onDragStart()
            }

            override fun onDropTrip(prePosition: Int, curPosition: Int) {
                contentViewModel.tripViewEvent.onDropTrip(prePosition, curPosition)
                tripViewModel.tripViewEvent.onDropTrip(prePosition, curPosition)
            }

            override fun onClickAddVia() {
                contentViewModel.tripViewEvent.onClickAddVia()
                tripViewModel.tripViewEvent.onClickAddVia()
            }

            override fun onClickRemoveVia(position: Int, yugoDisable: Boolean) {
                contentViewModel.tripViewEvent.onClickRemoveVia(position, yugoDisable)
                tripViewModel.tripViewEvent.onClickRemoveVia(position, yugoDisable)
            }

            override fun onClickShare() {
                contentViewModel.tripViewEvent.onClickShare()
                tripViewModel.tripViewEvent.onClickShare()
            }

            override fun onClickTripExpandHandle() {
                contentViewModel.tripViewEvent.onClickTripExpandHandle()
                tripViewModel.tripViewEvent.onClickTripExpandHandle()
            }

            override fun onClickTripCollapseHandle() {
                contentViewModel.tripViewEvent.onClickTripCollapseHandle()
                tripViewModel.tripViewEvent.onClickTripCollapseHandle()
            }

            /**
             * The on-screen back button runs the same callback as the system back press, so both
             * follow the collapse-or-close rule.
             */
            override fun onClickBack() = backPressCallback.handleOnBackPressed()
        }
    }

    /**
     * with(mapViewModel) lets the four flows be read unqualified; repeatOnLifecycle starts all
     * four collectors each time the view reaches STARTED, cancels them when it drops below, and
     * launches them again on the next start.
     */
    private fun observeMapEvents(): Job = with(mapViewModel) {
        lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchFlagCollector(this, compassVisible)
                launchMapEventCollector(this, mapCallbackEvent)
                launchCameraStateCollector(this, mapCameraState)
                launchMapStateCollector(this, mapUiState)
            }
        }
    }

    private fun launchFlagCollector(scope: CoroutineScope, flow: Flow<Boolean>): Job {
        return scope.launch {
            flow.collect()
        }
    }

    /**
     * Each handled event is forwarded to the search, detail and content view models in that order;
     * event types not listed are ignored.
     */
    private fun launchMapEventCollector(scope: CoroutineScope, flow: Flow<out MapEvent>): Job {
        return scope.launch {
            flow.collect { event ->
                when (event) {
                    is MapEvent.CameraMoveEndEvent -> onMapMoveEnd(event)
                    is MapEvent.MapMoveStartEvent -> onMapMoveStart(event)
                    is MapEvent.TerrainClickEvent -> onMapClick(event)
                    is MapEvent.InfoWindowClickEvent -> onInfoWindowClick(event)
                    is MapEvent.MapLongClickEvent -> onMapLongClick(event)
                    is MapEvent.LabelClickEvent -> onMarkerClick(event)
                    is MapEvent.PoiClickEvent -> onPoiClick(event)
                    is MapEvent.ViewportChangeEvent -> onMapResized(event)
                    else -> {}
                }
            }
        }
    }

    private fun launchCameraStateCollector(scope: CoroutineScope, flow: Flow<MapCameraState>): Job {
        return scope.launch {
            flow.collect { cameraState ->
                routeMapHelper.onCameraStateChanged(cameraState)
            }
        }
    }

    /**
     * Only the tracking mode is forwarded from each map UI state, and tripViewModel is not among
     * the receivers.
     */
    private fun launchMapStateCollector(scope: CoroutineScope, flow: Flow<MapUiState>): Job {
        return scope.launch {
            flow.collect { mapState ->
                routeResultSearchViewModel.mapViewEvent.onChangeTrackingMode(mapState.trackingMode)
                routeDetailViewModel.mapViewEvent.onChangeTrackingMode(mapState.trackingMode)
                contentViewModel.mapViewEvent.onChangeTrackingMode(mapState.trackingMode)
            }
        }
    }

    private fun observeRouteResultState() {
        // Unlike the map collectors, this flow is collected through the view's lifecycleScope, so
        // it keeps running while the view is stopped and ends only when the view is destroyed.
        routeResultViewModel.routeResultState.onEach {
            // On FinishState, the map UI state is cleared before the page ends; any other state
            // becomes the new page-usage target.
            if (it == MapSheetState.FinishState) {
                mapViewModel.clearMapUiState()
                finishOrExit()
            } else
                pageUsageLogger.changePageUsageTarget(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    @Composable
    internal fun RouteResultToast(modifier: Modifier) {
        // The orientation is read from LocalConfiguration, so a rotation recomposes the toast with
        // the new value.
        val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
        // initialValue null means no toast is drawn until the first route result state arrives.
        val routeResultState by routeResultViewModel.routeResultState.collectAsStateWithLifecycle(initialValue = null)
        val cardUIModel by routeResultViewModel.cardUIModel.state.collectAsStateWithLifecycle()
        routeResultState?.let {
            RouteResultToastScreen(
                modifier = modifier.offset {
                    // Toast position follows the sheet state, the card layout and the orientation
                    when (it) {
                        MapSheetState.MapState.MapDefaultState -> {
                            // A null card model or a null card list counts as zero through ?: 0,
                            // so with no cards or one card the second branch is taken; only two or
                            // more cards take the first.
                            when {
                                (cardUIModel?.cardItems?.size ?: 0) > 1 -> {
                                    when {
                                        isPortrait -> IntOffset.Zero
                                        else -> IntOffset.Zero
                                    }
                                }
                                else -> {
                                    when {
                                        isPortrait -> IntOffset.Zero
                                        else -> IntOffset.Zero
                                    }
                                }
                            }
                        }
                        MapSheetState.FinishState,
                        -> IntOffset.Zero
                        else ->
                            when {
                                isPortrait -> IntOffset.Zero
                                else -> IntOffset.Zero
                            }
                    }
                },
                state = routeResultToastState,
            )
        }
    }

    private fun finishOrExit() {
        // For B2B, a non-empty return URI is launched and the external scheme data is cleared,
        // then shutdownDortaLor runs whether or not a URI was present; TextUtils.isEmpty treats a
        // null URI as empty.
        if (NaviState.isTypeB2B()) {
            if (!TextUtils.isEmpty(NaviState.returnUri)) {
                AppLauncher.startUri(requireContext(), NaviState.returnUri)
                NaviState.clearExternalSchemeData()
            }
            apiContainer.appInfoApi.shutdownDortaLor()
        } else if (NaviState.isTypeBIZ()) {
            NaviState.clearExternalSchemeData()
            pageNavigationViewModel.finishCurrentPage()
        } else {
            pageNavigationViewModel.finishCurrentPage()
        }
    }

    private fun onMapMoveStart(cameraMoveStart: MapEvent.MapMoveStartEvent) {
        routeResultSearchViewModel.mapViewEvent.onMapMoveStart(cameraMoveStart)
        routeDetailViewModel.mapViewEvent.onMapMoveStart(cameraMoveStart)
        contentViewModel.mapViewEvent.onMapMoveStart(cameraMoveStart)
    }

    private fun onMapMoveEnd(cameraMoveEnd: MapEvent.CameraMoveEndEvent) {
        routeResultSearchViewModel.mapViewEvent.onMapMoveEnd(cameraMoveEnd)
        routeDetailViewModel.mapViewEvent.onMapMoveEnd(cameraMoveEnd)
        contentViewModel.mapViewEvent.onMapMoveEnd(cameraMoveEnd)
    }

    private fun onMapLongClick(it: MapEvent.MapLongClickEvent) {
        routeResultSearchViewModel.mapViewEvent.onMapLongClick(it)
        routeDetailViewModel.mapViewEvent.onMapLongClick(it)
        contentViewModel.mapViewEvent.onMapLongClick(it)
    }

    private fun onMarkerClick(it: MapEvent.LabelClickEvent) {
        routeResultSearchViewModel.mapViewEvent.onMapMarkerClick(it)
        routeDetailViewModel.mapViewEvent.onMapMarkerClick(it)
        contentViewModel.mapViewEvent.onMapMarkerClick(it)
    }

    private fun onPoiClick(it: MapEvent.PoiClickEvent) {
        routeResultSearchViewModel.mapViewEvent.onMapPoiClick(it)
        routeDetailViewModel.mapViewEvent.onMapPoiClick(it)
        contentViewModel.mapViewEvent.onMapPoiClick(it)
    }

    /**
     * The viewport event is not passed on; the view models are only told that a resize happened.
     */
    private fun onMapResized(it: MapEvent.ViewportChangeEvent) {
        routeResultSearchViewModel.mapViewEvent.onMapResized()
        routeDetailViewModel.mapViewEvent.onMapResized()
        contentViewModel.mapViewEvent.onMapResized()
    }

    /**
     * As with a resize, the click event is dropped and only a parameterless onMapClick reaches the
     * view models.
     */
    private fun onMapClick(mapClickEvent: MapEvent.TerrainClickEvent) {
        routeResultSearchViewModel.mapViewEvent.onMapClick()
        routeDetailViewModel.mapViewEvent.onMapClick()
        contentViewModel.mapViewEvent.onMapClick()
    }

    private fun onInfoWindowClick(infoWindowClickEvent: MapEvent.InfoWindowClickEvent) {
        routeResultSearchViewModel.mapViewEvent.onMapInfoWindowClick(infoWindowClickEvent)
        routeDetailViewModel.mapViewEvent.onMapInfoWindowClick(infoWindowClickEvent)
        contentViewModel.mapViewEvent.onMapInfoWindowClick(infoWindowClickEvent)
    }

    companion object {
        /**
         * These are bundle keys; the fragment itself reads none of them and passes the whole
         * arguments bundle to routeResultViewModel.initialize in onCreate.
         */
        const val KEY_ROUTE_START_INFO_TYPE = "route_start_info_type"
        const val KEY_ROUTE_START_PLACE_INFO = "start_place_info"
        const val KEY_ROUTE_END_PLACE_INFO = "end_place_info"
        const val KEY_ROUTE_LOG_TYPE = "route_log_type"
        const val KEY_ROUTE_EXTERNAL_SCHEME = "externalScheme"
        const val KEY_ROUTE_FROM_VERTICAL_CODE = "route_from_vertical_code"

        /**
         * The bundle, which may be null, becomes the fragment arguments, so it survives recreation
         * and is available to onCreate on a first creation.
         */
        fun newInstance(bundle: Bundle?): RouteResultFragment {
            return RouteResultFragment().apply {
                arguments = bundle
            }
        }
    }
}
