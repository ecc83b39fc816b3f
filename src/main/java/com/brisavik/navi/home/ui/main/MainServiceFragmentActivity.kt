/*
 * Shows a full-screen map with a Compose navigation graph and a place bottom sheet on top of it.
 * An intent opens it straight on a route or search page, and it can return a chosen place to the
 * caller. onCreate builds the map controller on a plain FrameLayout that Compose later embeds. The
 * launch bundle is read only once the map reports ready, and is turned into a navigation request
 * on PageNavigationViewModel. Page events from that view model return through an observer in
 * MainScreen and drive MainNavigator, route preloading through FullRouteManager, and the choice
 * between finishing and popping a page.
 */
package com.brisavik.navi.home.ui.main

import analytics2.AnalyticsLogger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.placeinfo.MapBottomSheetScreen
import app.placeinfo.PlaceInfoViewModel
import com.brisavik.navi.home.util.toNPPoi
import com.brisavik.navi.home.util.updateFullScreen
import app.destination.Destination2
import map.model.Angle
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.livedata.EventObserver
import app.map.place.HomeMapController
import app.map.place.MapViewModel
import map.camera.CameraCommand
import map.camera.MapEvent
import app.carowner.mapper.toDestinationModel
import app.kakaomap.KakaoMapProxy as MapProxy
import app.home.navigation.MainNavigator
import app.home.navigation.MainServiceNavigation
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.place.PlaceInfo
import app.toast.RotationTracker
import app.toast.applyStatusBarIconBlack
import app.toast.updateStatusBarTransparent
import app.torravan.ApiContainer
import app.route4.DriveMode
import app.route.result.FullRouteManager
import app.guide.DestinationButtonType
import app.design.typography.TDesignTheme
import java.io.Serializable

class MainServiceFragmentActivity : AppCompatActivity() {
    private val mapViewModel: MapViewModel by viewModel()
    private val placeInfoViewModel: PlaceInfoViewModel by viewModel()
    private val pageNavigationViewModel: PageNavigationViewModel by viewModel()

    /**
     * Created in initSensors, which onCreate reaches through initStatusBar before anything
     * collects its flows.
     */
    private lateinit var sensorListener: RotationTracker
    /**
     * Null until initMapController runs in onCreate, so the lifecycle callbacks below use safe
     * calls.
     */
    private var mainMapController: HomeMapController? = null

    private val analyticsLogger: AnalyticsLogger by inject()
    private val pluginContext: ApiContainer by inject()

    /**
     * Holds the caller's result request code from the launch bundle, or null when none was given.
     * handleBackResult only checks whether it is non-null; the request passed on to navigation is
     * always PageRequest.PageRequestAlpha.
     */
    private var requestCode: Int? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance (for example after the process was killed) finishes at once instead
        // of rebuilding its map and pages, because the launch bundle is only replayed on a fresh
        // start.
        if (savedInstanceState != null) {
            finish()
            return
        }
        // The enter transition is held back until the map has loaded; the map-ready callback in
        // initMapController releases it.
        postponeEnterTransition()
        initStatusBar()
        // Seeds the sheet layout with the starting orientation and screen height so that
        // rotationState has a value before the first composition.
        placeInfoViewModel.onConfigurationChanged(
            isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT,
            screenHeightDp = resources.configuration.screenHeightDp
        )
        // One container for the whole activity: the map controller draws into it, and MainScreen's
        // AndroidView factory returns this same instance.
        val mapContainer = FrameLayout(this)
        initMapController(mapContainer)

        // The page composables need the map controller and the sensor collection to exist already,
        // so setContent comes after both are set up.
        setContent {
            TDesignTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    val navController: NavHostController = rememberNavController()
                    MainScreen(navController, mapContainer)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing and resuming the map view follow the activity lifecycle.
        mainMapController?.pauseScreen()
    }

    override fun onResume() {
        super.onResume()
        mainMapController?.resumeScreen()
    }

    @Composable
    fun MainScreen(navController: NavHostController, mapContainer: ViewGroup) {
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on the nav controller and lifecycle owner. If either changes, the old observer is
        // removed in onDispose and a new one is registered with a fresh MainNavigator, so events
        // are never handled twice.
        DisposableEffect(navController, lifecycleOwner) {
            val route = MainNavigator(navController)
            val observer = EventObserver<PageNavigationViewModel.PageEvent> { event ->
                handlePageEvent(route, event)
            }

            // Events are delivered only while the lifecycle owner is active, so a page request
            // posted while the activity is stopped waits until it becomes active again.
            pageNavigationViewModel.uiEvent.observe(lifecycleOwner, observer)

            onDispose {
                pageNavigationViewModel.uiEvent.removeObserver(observer)
            }
        }

        ConstraintLayout {
            val (sheetRef, mainRef) = createRefs()
            // Falls back to a default RotationState when the LiveData has no value yet, so the
            // sheet's margin is never null.
            val rotationState = placeInfoViewModel.rotationState.observeAsState().value
                ?: PlaceInfoViewModel.RotationState()

            // The map is placed first so that MainServiceNavigation and the sheet, which are
            // composed after it, draw on top of it.
            AndroidView(
                factory = { mapContainer },
                modifier = Modifier.constrainAs(mainRef) {
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)

                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                })
            MainServiceNavigation(navController, supportFragmentManager)

            // The sheet is composed last so it sits above the navigation pages. Its start margin
            // comes from rotationState, which lets the sheet shift to one side instead of always
            // spanning the full width.
            if(placeInfoViewModel.sheetState.visible) {
                MapBottomSheetScreen(
                    modifier = Modifier.constrainAs(sheetRef) {
                        width = Dimension.matchParent
                        height = Dimension.matchParent

                        start.linkTo(parent.start, margin = rotationState.startMargin.dp)

                        bottom.linkTo(parent.bottom)
                        top.linkTo(parent.top)
                    },
                    viewModel = placeInfoViewModel,
                    mapViewModel = mapViewModel
                )
            }
        }
    }


    private fun initStatusBar() {
        window.updateFullScreen(true)
        updateStatusBarTransparent()
        window.applyStatusBarIconBlack()
        // Sensor setup runs here, so the rotation tracker exists as soon as onCreate has called
        // initStatusBar.
        initSensors()
    }

    private fun initMapController(mapContainer: ViewGroup) {
        mainMapController = HomeMapController(
            this,
            mapContainer,
            {
                // This callback runs when the map is ready. The intent is only turned into
                // navigation at this point, so the first page never opens without a map under it.
                handleIntent()
                // Posting to the container delays the transition until after the next layout pass
                // of the map view.
                mapContainer.post {
                    startPostponedEnterTransition()
                }
                // Map flows are collected only after the map is ready, so camera and tracking-mode
                // updates are never sent to the shared proxy before it is usable.
                observeMapFlows()
            },
            mapViewModel,
            pluginContext,
            false
        )
    }

    private fun handleIntent() {
        // A launch without the bundle does nothing and leaves only the map shown.
        val bundle = intent?.getBundleExtra(KEY_MAIN_SERVICE_FRAGMENT_BUNDLE) ?: return

        val type = bundle.getSerializableCompat<FragmentType>(KEY_MAIN_SERVICE_FRAGMENT_TYPE)

        // A missing or unreadable type falls into the else branch and closes the activity.
        when (type) {
            FragmentType.ROUTE -> {
                handleRouteIntent(bundle)
            }

            FragmentType.SEARCH -> {
                handleSearchIntent(bundle)
            }

            else -> finish()
        }
    }

    private fun handlePageEvent(route: MainNavigator, event: PageNavigationViewModel.PageEvent?) {
        val pageEvent = event ?: return
        when (pageEvent) {
            is PageNavigationViewModel.PageEvent.TabNavigationEvent -> {
                // Tab changes navigate directly, without a route request.
                route.moveCurrentTabPage(pageEvent.pageTabData)
            }

            is PageNavigationViewModel.PageEvent.RoutePageEvent -> {
                // The route is requested before navigating, and the route page opens only in
                // onSuccess. No onFail is given, so a failed request leaves the current page in
                // place.
                FullRouteManager.requestFullRoute(
                    this,
                    pageEvent.endPlaceInfo.toNPPoi(),
                    pageEvent.startPlaceInfo?.toNPPoi(),
                    onSuccess = {
                        route.moveRoutePage(pageEvent.endPlaceInfo, pageEvent.logType, pageEvent.startPlaceInfo, pageEvent.requestCode, pageEvent.caller)
                    },
                )
            }

            is PageNavigationViewModel.PageEvent.SchemeRouteEvent -> {
                // Same pattern for a deep-link scheme: the pre-route request must succeed before
                // the route page is shown.
                FullRouteManager.requestPreFullRoutePageFromScheme(
                    this,
                    pageEvent.schemeUri,
                    onSuccess = {
                        route.moveRoutePageFromScheme(pageEvent.schemeUri)
                    }
                )
            }

            is PageNavigationViewModel.PageEvent.ShareTextRouteEvent -> {
                // For a shared-text plan, success opens the route page and is logged with the
                // ROUTE landing page. A failure is logged with the MAIN landing page and a route
                // error, and no navigation happens.
                FullRouteManager.requestFullRoute(
                    this,
                    pageEvent.placeInfo.toNPPoi(),
                    onSuccess = {
                        route.moveRoutePageTextPlan(pageEvent.placeInfo)
                        analyticsLogger.sendShareText(
                            pageEvent.shareTextPlan.url,
                            pageEvent.shareTextPlan.fullData,
                            pageEvent.shareTextPlan.type.name,
                            AnalyticsLogger.ShareLandingPage.ROUTE,
                            AnalyticsLogger.ShareResultState.SUCESS
                        )
                    },
                    onFail = {
                        analyticsLogger.sendShareText(
                            pageEvent.shareTextPlan.url,
                            pageEvent.shareTextPlan.fullData,
                            pageEvent.shareTextPlan.type.name,
                            AnalyticsLogger.ShareLandingPage.MAIN,
                            AnalyticsLogger.ShareResultState.ROUTE_ERROR
                        )
                    }
                )
            }

            is PageNavigationViewModel.PageEvent.SearchPageEvent -> {
                route.moveSearchPage(
                    pageEvent.type,
                    pageEvent.keyword,
                    pageEvent.requestCode,
                    pageEvent.mapLocation,
                    pageEvent.popUpToInclusive
                )
            }

            is PageNavigationViewModel.PageEvent.SearchCategoryPageEvent -> {
                route.moveSearchCategoryPage(
                    pageEvent.type,
                    pageEvent.categoryCode,
                    pageEvent.searchFilter,
                    pageEvent.centerPosition,
                    pageEvent.requestCode,
                    pageEvent.popUpInclusive,
                    pageEvent.showBaseMarker
                )
            }

            // Both main-page events reset the map UI state and hide the sheet before closing, so
            // the page that is returned to does not show leftover markers or a stale sheet.
            PageNavigationViewModel.PageEvent.MainPageEvent,
            PageNavigationViewModel.PageEvent.NaviMainEvent,
                -> {
                mapViewModel.clearMapUiState()
                placeInfoViewModel.hideBottomSheet()
                finishOrClose(route)
            }

            PageNavigationViewModel.PageEvent.FinishPageEvent -> {
                finishOrClose(route)
            }
        }
    }

    /**
     * 결과값을 가지고 finsh를 해야하는경우 true
     * 결과값이 있으나 result code가 다른경우 false를 반환하여 route.closeCurrentPage을 호출하도록 한다.
     */
    private fun handleBackResult(route: MainNavigator): Boolean {
        // The result path needs both a caller request code and a page result. For example, a
        // search launched with code 7 that produced a PlaceInfo finishes with RESULT_OK, while the
        // same search launched without a code only closes pages unless a dummy entry lies
        // underneath.
        return if (requestCode != null && pageNavigationViewModel.pageResult?.result != null) {
            when (pageNavigationViewModel.pageResult?.requestCode) {
                PageRequest.PageRequestAlpha -> {
                    val intent = Intent()

                    pageNavigationViewModel.pageResult?.result?.let {
                        // The PlaceInfo is read under its own class name and written back under
                        // Destination2's class name, as a destination model the caller can read.
                        val placeInfo: PlaceInfo? = it.getParcelableCompat<PlaceInfo>(PlaceInfo::class.java.name)
                        placeInfo?.let {
                            val bundle = Bundle().apply {
                                classLoader = Destination2::class.java.classLoader
                                putParcelable(Destination2::class.java.name, it.toDestinationModel())
                            }
                            intent.putExtra(KEY_MAIN_SERVICE_FRAGMENT_RESULT, bundle)
                        }
                    }

                    // RESULT_OK is set even when no PlaceInfo was found, in which case the intent
                    // carries no result bundle. The page result is then cleared so a later back
                    // press does not deliver it again.
                    setResult(Activity.RESULT_OK, intent)
                    pageNavigationViewModel.pageResult = null
                    true
                }

                else -> false
            }
        } else {
            // destination이 Dummy page일 때
            val destination = route.getPreviousBackstackEntry()?.destination?.route
            // Finishing here, instead of popping, keeps the empty start entry from ever being
            // shown.
            return destination == "DUMMY"
        }
    }

    private fun finishOrClose(route: MainNavigator) {
        // Exactly one of these happens: the activity finishes (keeping any result set in
        // handleBackResult), or the navigator pops the current page.
        if(handleBackResult(route)) {
            finish()
        } else {
            route.closeCurrentPage()
        }
    }

    private fun initSensors() {
        sensorListener = RotationTracker(this)
        // As a lifecycle observer, the tracker can follow the activity's lifecycle on its own; the
        // collectors below run in lifecycleScope until the activity is destroyed.
        lifecycle.addObserver(sensorListener)
        lifecycleScope.launch {
            // conflate combined with the 250 ms delay keeps only the newest heading. For example,
            // if readings arrive every 50 ms, about five pile up during each delay and only the
            // last one rotates the marker.
            sensorListener.rotationFlow.conflate().collect { degree ->
                delay(250)
                mapViewModel.updateCurrentLocationMarkerRotation(Angle(degree))
            }
        }
        lifecycleScope.launch {
            // The GPS value itself is not used; each emission just asks MapViewModel to refresh
            // the marker position.
            sensorListener.gpsFlow.conflate().collect {
                mapViewModel.updateCurrentLocationMarkerPos()
            }
        }
    }

    private fun handleRouteIntent(bundle: Bundle) {
        // A scheme URI takes priority over the place extras; newInstanceRouteFromScheme sets only
        // the scheme and no places.
        val schemeUri = bundle.getParcelableCompat<Uri>("externalScheme")
        if(schemeUri != null) {
            pageNavigationViewModel.moveRoutePageFromScheme(schemeUri)
        } else {
            // If the end place or log type is missing, the method returns without navigating,
            // leaving only the map on screen.
            val endPlaceInfo = bundle.getParcelableCompat<PlaceInfo>("end_place_info") ?: return
            val logType = bundle.getSerializableCompat<AnalyticsLogger.EntryPoint>("route_log_type") ?: return
            val startPlaceInfo = bundle.getParcelableCompat<PlaceInfo>("start_place_info")
            val requestCode = bundle.getInt(KEY_RESULT_REQUEST_CODE, -1)
            // The default of -1 means no code was given, so a caller passing -1 on purpose is also
            // treated as wanting no result.
            this.requestCode = if (requestCode != -1) requestCode else null
            val caller = bundle.getString("route_from_vertical_code")

            pageNavigationViewModel.moveRoutePage(
                endPlaceInfo,
                logType,
                startPlaceInfo,
                PageRequest.PageRequestAlpha,
                caller
            )
        }
    }

    private fun handleSearchIntent(bundle: Bundle) {
        // Without a search type, no search page is opened and the stored request code is left
        // unchanged.
        val searchType =
            bundle.getSerializableCompat<DestinationButtonType>(key = "key_search_type")
                ?: return
        val keyword = bundle.getString("key_search_keyword")
        val requestCode = bundle.getInt(KEY_RESULT_REQUEST_CODE, -1)
        this.requestCode = if (requestCode != -1) requestCode else null
        pageNavigationViewModel.moveSearchPage(
            searchType,
            keyword,
            PageRequest.PageRequestAlpha
        )
    }

    private fun observeMapFlows() {
        // Only camera move-end events are handled; each one repeats the final camera position,
        // rotation, tilt and zoom on the shared proxy, and all other map events are dropped.
        mapViewModel.mapCallbackEvent.onEach { event ->
            when (event) {
                is MapEvent.CameraMoveEndEvent -> {
                    MapProxy.sharedProxy?.moveCamera(
                        CameraCommand.Move(
                            pos = event.position,
                            rotation = event.rotation,
                            tilt = event.tilt,
                            zoomLevel = event.zoomLevel
                        )
                    )
                }

                else -> {
                }
            }
        }.launchIn(lifecycleScope)

        // The tracking mode reaches the shared proxy only when it changes, so other map UI state
        // updates do not re-send the same mode.
        mapViewModel.mapUiState
            .map { it.trackingMode }
            .distinctUntilChanged()
            .onEach { mode ->
                MapProxy.sharedProxy?.updateSharedTrackingMode(mode)
            }.launchIn(lifecycleScope)
    }

    companion object {
        /**
         * These keys are shared by the newInstance builders below and the readers in handleIntent
         * and handleBackResult, so renaming one means changing both sides.
         */
        const val KEY_MAIN_SERVICE_FRAGMENT_BUNDLE = "key_main_service_fragment_bundle"
        const val KEY_MAIN_SERVICE_FRAGMENT_RESULT = "key_main_service_fragment_result"
        const val KEY_MAIN_SERVICE_FRAGMENT_TYPE = "key_main_service_fragment_type"
        const val KEY_RESULT_REQUEST_CODE = "key_result_request_code"

        /**
         * The value stored under KEY_MAIN_SERVICE_FRAGMENT_TYPE; handleIntent closes the activity
         * for anything else.
         */
        enum class FragmentType {
            ROUTE, SEARCH
        }

        fun newInstanceRoute(
            context: Context,
            endPlaceInfo: PlaceInfo,
            logType: AnalyticsLogger.EntryPoint,
            startPlaceInfo: PlaceInfo? = null,
            resultRequestCode: Int? = null
        ) = Intent(context, MainServiceFragmentActivity::class.java).apply {
            putExtra(KEY_MAIN_SERVICE_FRAGMENT_BUNDLE, Bundle().apply {
                // Sets the bundle's class loader to PlaceInfo's, so the PlaceInfo parcelables in
                // it can be unparceled.
                classLoader = PlaceInfo::class.java.getClassLoader()
                putSerializable(KEY_MAIN_SERVICE_FRAGMENT_TYPE, FragmentType.ROUTE)
                putParcelable("end_place_info", endPlaceInfo)
                putSerializable("route_log_type", logType)
                // Optional values are only written when present, so the reader sees a missing key,
                // and for the request code the default -1, instead of a stored null.
                startPlaceInfo?.let {
                    putParcelable("start_place_info", startPlaceInfo)
                }
                resultRequestCode?.let {
                    putInt(KEY_RESULT_REQUEST_CODE, it)
                }
            })
        }

        fun newInstanceRouteFromScheme(
            context: Context,
            schemeUri: Uri
        ) = Intent(context, MainServiceFragmentActivity::class.java).apply {
            putExtra(KEY_MAIN_SERVICE_FRAGMENT_BUNDLE, Bundle().apply {
                putSerializable(KEY_MAIN_SERVICE_FRAGMENT_TYPE, FragmentType.ROUTE)
                putParcelable("externalScheme", schemeUri)
                putSerializable("route_start_info_type", DriveMode.APP_TO_APP)
            })
        }

        fun newInstanceSearch(
            context: Context,
            type: DestinationButtonType,
            query: String? = null,
            requestResultCode: Int?
        ) = Intent(context, MainServiceFragmentActivity::class.java).apply {
            putExtra(KEY_MAIN_SERVICE_FRAGMENT_BUNDLE, Bundle().apply {
                putSerializable(KEY_MAIN_SERVICE_FRAGMENT_TYPE, FragmentType.SEARCH)
                query?.let {
                    putString("key_search_keyword", it)
                }
                putSerializable("key_search_type", type)
                requestResultCode?.let {
                    putInt(KEY_RESULT_REQUEST_CODE, it)
                }
            })
        }
    }

}

// Reads a typed Parcelable, using the class-checked API from Android 13 on.
@Suppress("DEPRECATION")
private inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? =
    if (Build.VERSION.SDK_INT >= 33) {
        getParcelable(key, T::class.java)
    } else {
        // Before API 33, as? gives null when the stored value has another type, so callers see the
        // same null as for a missing key.
        getParcelable<Parcelable>(key) as? T
    }

// Reads a typed Serializable, using the class-checked API from Android 13 on.
@Suppress("DEPRECATION")
private inline fun <reified T : Serializable> Bundle.getSerializableCompat(key: String): T? =
    if (Build.VERSION.SDK_INT >= 33) {
        getSerializable(key, T::class.java)
    } else {
        // As above, a value of the wrong type becomes null instead of throwing a cast exception.
        getSerializable(key) as? T
    }
