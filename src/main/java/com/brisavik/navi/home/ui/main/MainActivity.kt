/*
 * Hosts the home map screen and ties its view models, binders, map controller, sensor listener and
 * TelteVio overlay to the activity lifecycle. On a fresh start, onCreate first wires the map
 * controller, binders and observers through initMainMapController. It then adds the TelteVio view
 * and delegate, and only after that sets the Compose content that draws MainContent over a shared
 * FrameLayout map container. Page events reach handlePageEvent, which turns each one into a
 * navigator move, some only after a route request succeeds. Shared mutable state includes the map
 * controller, the TelteVio delegate, per-tab fragment states keyed by tab id, and a single pending
 * activity-result callback, all of which onDestroy releases.
 */
package com.brisavik.navi.home.ui.main

import android.app.PendingIntent
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController
import app.placeinfo.PlaceInfoViewModel as BottomSheetViewModel
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.brisavik.navi.home.ui.appwidget.safety.SafetyDriveWidgetProvider
import com.brisavik.navi.home.ui.appwidget.safety.flip.SafetyDriveWidgetFlipProvider
import com.brisavik.navi.home.ui.main.PageNavigationViewModel as MainPageViewModel
import com.brisavik.navi.home.ui.main.PageNavigationViewModel.PageEvent
import com.brisavik.navi.home.util.toNPPoi
import com.brisavik.navi.home.util.updateFullScreen
import com.brisavik.navi.lib.teltevio.presentation.mediaplayer.MediaPlayerViewModel
import com.brisavik.navi.lib.teltevio.presentation.view.navi.NaviTelteVioView
import app.toast.RotationTracker as SensorListener
import app.toast.showToast
import app.util2.toKatec
import app.util4.PermissionUtils
import app.design.typography.TDesignTheme
import driveinfo.ui.DriveInfoDialog as DriveInfoChangeDialog
import driveinfo.ui.DriveInfoViewModel
import app.config.server.KatecPoint
import navi.health.popup.HealthPopupController
import navi.health.popup.HealthCheckViewModel
import app.home.ui.HomeViewModel
import io.sentry.Sentry
import teltevio.mainui.MainUiStateHolder
import app.navi.instruction.TelteVioActivityDelegate
import app.navi.instruction.TelteVioActivityDelegateProvider as TelteVioActivityDelegateOwner
import app.navi.instruction.TelteVioDelegateImpl as TelteVioViewHandler
import app.mediaplayer.MediaPlayerBarViewModel as TeltevioPlayerController
import teltevio.TelteVioManager as TeltevioSendUtil
import app.navigation3.PageKey as TrackingDisplay
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.livedata.EventObserver
import app.destination2.DestinationManager
import app.analytics4.CarOwnerEventSender
import app.inject.JobViewController
import app.inject.HomeViewModel as MainProcessor
import app.home.viewmodel.MelneNoViewModel
import app.home.viewmodel.SearchBarViewModel as MainTopBarViewModel
import app.home.viewmodel.isLaunchFromHistory
import app.map.place.HomeMapController as MainMapController
import app.map.place.MapViewModel
import app.place2.MyPlaceViewModel
import app.place2.TagViewModel as TagListViewModel
import app.navi.settings2.NaviSettingRepository as NavigationConfig
import app.navi.settings2.AppSettings as NavigationSettings
import app.navigation.ScreenNavigator as ScreenNavigation
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import app.home.navigation.MainNavigator as PageNavigator
import app.home.navigation.NavScreen
import app.util4.CrashLogger
import app.toast.getStatusBarHeight
import app.torravan.ApiContainer as PluginContext
import app.route.result.FullRouteManager as RouteRequester
import app.drive2.DriveStartViewModel as NavigationViewModel
import app.drive2.DriveFlowHandler
import app.drive2.NaviShareController
import app.drive2.NaviSdkInitializer
import app.guide.DestinationButtonType as SearchPageType
import app.drive.service.ForegroundServiceManager as ServiceController
import app.tabs.HomeTabViewModel as TabViewModel
import timber.log.Timber
import analytics2.AnalyticsLogger
import commonres.R as CommonR
import driveinfo.R as DriveInfoR
import kakaoisend.R as TeltevioR

/**
 * Implements TelteVioActivityDelegateOwner so that getTelteVioActivityDelegate can hand out the
 * delegate created in setupTelteVioView; it returns null before that point.
 */
class MainActivity : BaseActivity(), TelteVioActivityDelegateOwner, KoinComponent {

    /**
     * Tab id of the fragment now shown. foldFragmentState uses it both as the fragment id to look
     * up and as the key in savedFragmentStates.
     */
    private var currentTabId: Int = 0
    /**
     * Null until initMainMapController runs and again after releaseResources, so every use goes
     * through ?. .
     */
    private var mainMapController: MainMapController? = null
    private var sensorListener: SensorListener? = null
    var teltevioView: NaviTelteVioView? = null
    private var teltevioDelegate: TelteVioActivityDelegate? = null
    /**
     * Holds at most one pending callback. Calling launchActivityForResult again before a result
     * arrives replaces the earlier callback, and the earlier one never runs.
     */
    private var activityResultCallback: ((ActivityResult) -> Unit)? = null
    /**
     * Saved fragment states keyed by tab id, filled and read by foldFragmentState and cleared in
     * releaseResources.
     */
    private var savedFragmentStates: SparseArray<Fragment.SavedState> = SparseArray()

    internal val pageViewModel: MainPageViewModel by viewModel()
    internal val mainProcessor: MainProcessor by viewModel()
    private val tagListViewModel: TagListViewModel by viewModel()
    internal val tabViewModel: TabViewModel by viewModel()
    private val bottomSheetViewModel: BottomSheetViewModel by viewModel()
    private val navigationViewModel: NavigationViewModel by viewModel()
    private val teltevioViewModel: MainTopBarViewModel by viewModel()
    private val placeViewModel: MyPlaceViewModel by viewModel()
    private val driveInfoViewModel: DriveInfoViewModel by viewModel()
    private val mapViewModel: MapViewModel by viewModel()
    private val homeViewModel: HomeViewModel by viewModel()
    private val melneNoViewModel: MelneNoViewModel by viewModel()
    private val healthCheckViewModel: HealthCheckViewModel by viewModel()

    internal val eventTracker: AnalyticsLogger by inject()
    private val carOwnerEventSender: CarOwnerEventSender by inject()
    private val navigationSettings: NavigationSettings by inject()
    private val navigationConfig: NavigationConfig by inject()
    private val naviSdkInitializer: NaviSdkInitializer by inject()
    private val screenNavigation: ScreenNavigation by inject()
    private val pluginContext: PluginContext by inject()

    /**
     * Built lazily, so it is first created when initMainMapController calls binding, by which time
     * the Koin view models it receives can be resolved.
     */
    private val mainBinder: JobViewController by lazy {
        JobViewController(
            this,
            mainProcessor,
            pageViewModel,
            eventTracker,
            NaviShareController(pageViewModel, homeViewModel),
            naviSdkInitializer,
            navigationSettings,
            navigationConfig,
            pluginContext,
            melneNoViewModel,
            navigationViewModel,
            bottomSheetViewModel,
            tabViewModel,
            homeViewModel,
            screenNavigation
        )
    }
    private val routeBinder: DriveFlowHandler by lazy { DriveFlowHandler(this, navigationViewModel) }
    private val healthCheckBinder: HealthPopupController by lazy {
        HealthPopupController(this, pluginContext, healthCheckViewModel)
    }

    var currentRoute: String = ""

    /**
     * parametersOf(lifecycleScope) gives each of these injected objects the activity's lifecycle
     * coroutine scope, so work they launch there ends with the activity.
     */
    internal val mainUiStateHolder: MainUiStateHolder by inject { parametersOf(lifecycleScope) }
    private val teltevioPlayerController: TeltevioPlayerController by inject { parametersOf(lifecycleScope) }
    private val teltevioMediaPlayerView: MediaPlayerViewModel by inject { parametersOf(lifecycleScope) }

    /**
     * Registered in a field initializer because an activity-result launcher has to be registered
     * before the activity reaches STARTED. Every result is routed through
     * onActivityResultCallback.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onActivityResultCallback(result) }

    /**
     * Called at the end of initMainMapController. Observers here that use teltevioDelegate run
     * with it still null until setupTelteVioView sets it.
     */
    private fun bindViewModels() {
        // Every tag-list emission refreshes both safety-drive widget providers. flowWithLifecycle
        // stops collection while the activity is below STARTED.
        tagListViewModel.tagList
            .flowWithLifecycle(lifecycle)
            .onEach {
                SafetyDriveWidgetProvider.refresh(this@MainActivity)
                SafetyDriveWidgetFlipProvider.refresh(this@MainActivity)
            }.launchIn(lifecycleScope)

        placeViewModel.apply {
            isShowProgress.observe(this@MainActivity) { show ->
                if (show) {
                    showProgressDialog()
                } else {
                    hideProgressDialog()
                }
            }

            // A place change updates the my-place markers on the map and reloads home/work, in
            // that order.
            updatedPlaceData
                .flowWithLifecycle(lifecycle)
                .onEach {
                    mapViewModel.updateMyPlaceMarkerItems(it)
                    homeViewModel.reloadHomeWork()
                }
                .launchIn(lifecycleScope)

            // Wake-up detection is disabled while place editing is active and re-enabled when it
            // ends. In both cases the beehive display is reported, and toTrackDisplay maps
            // "PAGE_PLACE_BEEHIVE" to HOME_BEEHIVE.
            isEditMode.observe(this@MainActivity) { isEditMode ->
                setTeltevioWakeupDetectRequired(!isEditMode, "PAGE_PLACE_BEEHIVE".toTrackDisplay())
            }
        }

        homeViewModel.sendTeltevioCustomEvent.observe(this, EventObserver { extra ->
            TeltevioSendUtil.sendCustomEvent(keyword = extra, activityDelegate = teltevioDelegate)
        })

        // Hides the TelteVio view's descendants from accessibility before asking the delegate to
        // start recognition. The request is silently skipped if the delegate does not exist yet.
        teltevioViewModel.teltevioBtnClickEvent.observe(this, EventObserver { event ->
            teltevioView?.rootView?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
            teltevioDelegate?.requestTelteVioRecognition(event)
        })

        // A search bar tap opens the keyword search page and then sends the main-screen search
        // event.
        teltevioViewModel.searchBarClickEvent.observe(this, EventObserver<Any> {
            pageViewModel.moveSearchPage(SearchPageType.KEYWORD)
            carOwnerEventSender.sendMainEventSearch()
        })

        // Only DriveInfoLoaded opens the change dialog; every other UI event is ignored here.
        driveInfoViewModel.uiEvent.observe(this, EventObserver { event ->
            when (event) {
                is DriveInfoViewModel.UiEvent.DriveInfoLoaded -> {
                    val title = getString(DriveInfoR.string.drive_info_change_title_select)
                    DriveInfoChangeDialog.show(this@MainActivity, title, event.driveInfoResult)
                }
                else -> {}
            }
        })

        // Collection runs only while RESUMED and restarts on each resume. Resetting the guide-page
        // state to null after a move stops the same request from being acted on again when
        // collection restarts.
        lifecycle.coroutineScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                screenNavigation.moveToIntentModePage.collect {
                    if (it != null) {
                        onNavigate()
                        screenNavigation.moveIntentGuidePage(this@MainActivity)
                        screenNavigation.setMoveIntentGuidePageState(null)
                    }
                }
            }
        }

        // Unlike the block above, this collection lasts for the whole lifecycleScope and is not
        // paused between resumes. Each intent first dismisses open dialogs, then starts scheme
        // processing.
        pluginContext.pageApi.intentFlow.onEach { intent ->
            onNavigate()
            mainProcessor.startExternalSchemeProcessor(intent)
        }.launchIn(lifecycleScope)
    }

    /**
     * Dismisses every DialogFragment held directly by the activity's fragment manager; nested
     * child fragments are not visited. dismissAllowingStateLoss lets this also run after state has
     * been saved, for example from onNewIntent.
     */
    private fun onNavigate() {
        val fragmentManager = supportFragmentManager
        for (fragment in fragmentManager.fragments) {
            if (fragment is DialogFragment) {
                fragment.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * The listener is added as a lifecycle observer here and removed again in releaseResources.
     */
    private fun setupSensorListener() {
        sensorListener = SensorListener(this).also { lifecycle.addObserver(it) }

        sensorListener?.also {
            lifecycleScope.launch {
                // conflate keeps only the newest rotation while the collector is busy. During the
                // 250 ms wait in the landscape branch, intermediate rotations are dropped and only
                // the latest one is handled afterwards.
                it.rotationFlow
                    .conflate()
                    .collect {
                        // In forced landscape, the handler waits SENSOR_ROTATION_LISTEN_DELAY,
                        // resets the stored device rotation angle and resets the camera without
                        // animation. Otherwise it resets the camera right away with the move
                        // animation.
                        if (bottomSheetViewModel.isForceLandscape()) {
                            delay(SENSOR_ROTATION_LISTEN_DELAY)
                            MainMapController.resetDeviceRotationAngle()
                            mainMapController?.setDefaultCameraAngle()
                            mainMapController?.resetCurrentCameraAngle(false)
                        } else {
                            mainMapController?.setDefaultCameraAngle()
                            mainMapController?.resetCurrentCameraAngle(animationResetByMove = true)
                        }
                    }
            }

            lifecycleScope.launch {
                // Each GPS emission, with only the latest kept, asks the home view model to
                // recompute the top approach location.
                it.gpsFlow
                   .conflate()
                   .collect {
                       homeViewModel.notifyTopApproachLocation()
                   }
            }
        }
    }

    /**
     * The callback is cleared after it runs, so a stored callback fires at most once.
     */
    private fun onActivityResultCallback(result: ActivityResult) {
        activityResultCallback?.invoke(result)
        activityResultCallback = null
    }

    // Saves the state of the fragment shown for the current tab and restores the saved state for the new tab
    fun foldFragmentState(supportFragmentManager: FragmentManager, tabId: Int, fragment: Fragment) {
        // Example: switching from tab 3 to tab 5 first saves tab 3's fragment state under key 3.
        // It then sets currentTabId to 5 and gives the new fragment whatever was saved under 5, or
        // null on first visit. setInitialSavedState must be called before the fragment is added.
        supportFragmentManager.findFragmentById(currentTabId)?.also { currentFragment ->
            val fragmentState = supportFragmentManager.saveFragmentInstanceState(currentFragment)
            savedFragmentStates.put(currentTabId, fragmentState)
        }
        currentTabId = tabId
        fragment.setInitialSavedState(savedFragmentStates[tabId])
    }

    fun setTeltevioFloatingButtonPadding(isBottomPadding: Boolean) {
        TeltevioSendUtil.setTeltevioFloatingButtonPadding(isBottomPadding)
    }

    /**
     * Suspends until TeltevioSendUtil.foldTeltevioMediaPlayerView returns, so it can only be
     * called from a coroutine.
     */
    suspend fun foldTeltevioMediaPlayerView() {
        TeltevioSendUtil.foldTeltevioMediaPlayerView()
    }

    fun setTeltevioMediaPlayerVisible(isVisible: Boolean) {
        TeltevioSendUtil.setTeltevioMediaPlayerVisibleOnPage(isVisible)
    }

    /**
     * A null display falls back to ETC. The display is set before the enable flag changes.
     */
    fun setTeltevioWakeupDetectRequired(enable: Boolean, trackingDisplay: TrackingDisplay?) {
        TeltevioSendUtil.setTrackingDisplay(trackingDisplay ?: TrackingDisplay.ETC)
        TeltevioSendUtil.setWakeupDetectRequired(enable)
    }

    // Maps a page route to the display reported to Kakao i
    fun String.toTrackDisplay(): TrackingDisplay? {
        // Both search routes report SEARCH_KEYWORD, and several pages share ETC. Unknown routes
        // return null, which setTeltevioWakeupDetectRequired turns into ETC.
        return when (this) {
            "PAGE_NAVI_HOME" -> TrackingDisplay.HOME
            "PAGE_PLACE_BEEHIVE" -> TrackingDisplay.HOME_BEEHIVE
            "PAGE_PLACE_LIST" -> TrackingDisplay.HOME_LIST
            "PAGE_CAR_OWNER", "PAGE_MORE", "PAGE_DRIVE_REPORT" -> TrackingDisplay.ETC
            NavScreen.SearchByKeyword.route -> TrackingDisplay.SEARCH_KEYWORD
            NavScreen.SearchByCategory.route -> TrackingDisplay.SEARCH_KEYWORD
            else -> null
        }
    }

    /**
     * Back handling runs in a fixed order: the TelteVio delegate first, then the navigator's
     * current page, then the two-press exit. The exit is reached only when neither of the first
     * two consumed the press.
     */
    @Composable
    fun MainBackHandler(halfSheetController: PageNavigator) {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val companionGuideToast = stringResource(CommonR.string.toast_back_key_again_termination)

        // remember keeps the flag across recompositions but not across activity recreation.
        val twoStepActionGuide = remember {
            mutableStateOf(false)
        }

        BackHandler {
            val isTeltevioBackPressHandled = checkTeltevio()
            if (isTeltevioBackPressHandled) return@BackHandler

            val isHandledKeyword = halfSheetController.closeCurrentPage()
            if (isHandledKeyword) return@BackHandler

            // Example: the first back press shows the toast and sets the flag, so a second press
            // within 2000 ms calls shutdownApp. If no second press comes, the launched coroutine
            // clears the flag after 2000 ms and the next press shows the toast again.
            if (twoStepActionGuide.value) {
                shutdownApp()
            } else {
                context.showToast(companionGuideToast)
                twoStepActionGuide.value = true
                scope.launch {
                    delay(2000)
                    twoStepActionGuide.value = false
                }
            }
        }
    }

    private fun setupWindow() {
        setBottomShadowVisible(false)
        window.updateFullScreen(true)
    }

    /**
     * Order matters: the sensor listener and Melne data load come first, then the three binders
     * bind, then the map controller is created. bindViewModels runs last, once mainMapController
     * is set for the sensor handlers to use. The lambda passed to the controller starts the
     * processor's job process whenever the controller invokes it.
     */
    private fun initMainMapController(mapViewContainer: ViewGroup) {
        setupSensorListener()
        melneNoViewModel.updateMelneNoData()

        mainBinder.binding(this)
        routeBinder.binding(this)
        healthCheckBinder.binding(this)

        mainMapController = MainMapController(
            this,
            mapViewContainer,
            {
                mainProcessor.startJobProcess()
            },
            mapViewModel,
            pluginContext,
            true
        )
        bindViewModels()
    }

    /**
     * Reads the PendingIntent extra with the typed getter on API 33 and above, and with the
     * deprecated getter plus a safe cast below that. It then sends it and removes the extra so the
     * same action is not sent twice.
     */
    private fun handleNotificationActions() {
        if (intent.hasExtra(EXTRA_NOTIFICATION_ACTION)) {
            Timber.d("=T= handleNotificationActions")
            val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_NOTIFICATION_ACTION, PendingIntent::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>(EXTRA_NOTIFICATION_ACTION) as? PendingIntent
            }
            Timber.d("=T= handleNotificationActions $pendingIntent")
            pendingIntent?.send(this, 0, null)
            intent.removeExtra(EXTRA_NOTIFICATION_ACTION)
        }
    }

    /**
     * A null event does nothing. Route events move the navigator only from the request's success
     * callback, so on failure the page stays where it is. A share-text failure is logged as
     * ROUTE_ERROR with the share plan's url, data and type.
     */
    fun handlePageEvent(navigator: PageNavigator, event: PageEvent?) {
        if (event == null) return
        when (event) {
            is PageEvent.TabNavigationEvent -> navigator.moveCurrentTabPage(event.pageTabData)
            is PageEvent.RoutePageEvent -> {
                val startPlaceInfo = event.startPlaceInfo
                RouteRequester.requestFullRoute(
                    this,
                    event.endPlaceInfo.toNPPoi(),
                    if (startPlaceInfo != null) startPlaceInfo.toNPPoi() else null,
                    // The route is stored (DriveStartController.inputFullRoute); the route page reads it.
                    onSuccess = RoutePageMover(navigator, event)
                )
            }
            is PageEvent.SchemeRouteEvent -> {
                RouteRequester.requestPreFullRoutePageFromScheme(
                    this,
                    event.schemeUri,
                    onSuccess = { navigator.moveRoutePageFromScheme(event.schemeUri) }
                )
            }
            is PageEvent.ShareTextRouteEvent -> {
                RouteRequester.requestFullRoute(
                    this,
                    event.placeInfo.toNPPoi(),
                    onFail = {
                        eventTracker.sendShareText(
                            event.shareTextPlan.url,
                            event.shareTextPlan.fullData,
                            event.shareTextPlan.type.name,
                            AnalyticsLogger.ShareLandingPage.MAIN,
                            AnalyticsLogger.ShareResultState.ROUTE_ERROR
                        )
                    },
                    onSuccess = { navigator.moveRoutePageTextPlan(event.placeInfo) }
                )
            }
            is PageEvent.SearchPageEvent -> {
                navigator.moveSearchPage(
                    event.type,
                    event.keyword,
                    event.requestCode,
                    event.mapLocation,
                    event.popUpToInclusive
                )
            }
            is PageEvent.SearchCategoryPageEvent -> {
                navigator.moveSearchCategoryPage(
                    event.type,
                    event.categoryCode,
                    event.searchFilter,
                    event.centerPosition,
                    event.requestCode,
                    event.popUpInclusive,
                    event.showBaseMarker
                )
            }
            // The map UI state is cleared only when leaving a page other than home. The bottom
            // sheet is hidden before moving in both cases; NaviMainEvent below follows the same
            // steps with a different target.
            PageEvent.MainPageEvent -> {
                if (!navigator.isHomePage()) {
                    mapViewModel.clearMapUiState()
                }
                bottomSheetViewModel.hideBottomSheet()
                navigator.moveToMainPage()
            }
            PageEvent.NaviMainEvent -> {
                if (!navigator.isHomePage()) {
                    mapViewModel.clearMapUiState()
                }
                bottomSheetViewModel.hideBottomSheet()
                navigator.moveToNaviMain()
            }
            PageEvent.FinishPageEvent -> navigator.closeCurrentPage()
        }
    }

    /**
     * Adds the view to the window's decor view rather than the Compose tree, sized as a full view
     * and offset by the status bar height.
     */
    private fun setupTelteVioView() {
        // The guards keep repeated calls from adding a second view to the decor view or replacing
        // the delegate. The delegate is built only once teltevioView is set above.
        if (teltevioView == null) {
            teltevioView = NaviTelteVioView(
                this,
                lifecycle = lifecycle,
                viewModel = mainUiStateHolder
            ).apply {
                id = TeltevioR.id.teltevio_view
                addToParent(this@MainActivity.window.decorView as ViewGroup)
                setFullView(true)
                windowTopInset = getStatusBarHeight()
            }
        }
        if (teltevioDelegate == null) {
            teltevioDelegate = TelteVioActivityDelegate(this, teltevioView, TelteVioViewHandler(this, teltevioView!!))
        }
        // Resumes whichever delegate TeltevioSendUtil currently has bound, reporting HOME. That
        // delegate is reached through the manager, not through teltevioDelegate.
        TeltevioSendUtil.boundActivityDelegate?.onActivityResume(TrackingDisplay.HOME)
    }

    @Composable
    fun MainScreen(
        navController: NavHostController,
        mapViewContainer: ViewGroup,
        pageViewModel: MainPageViewModel,
        tabViewModel: TabViewModel
    ) {
        val modifier = Modifier.fillMaxSize()

        ConstraintLayout(modifier = modifier) {
            // MainContent returns a composable, which is invoked at once inside the full-size
            // ConstraintLayout scope with an empty lambda as its second argument.
            MainContent(this, {}, this@MainActivity, navController, tabViewModel, pageViewModel, mapViewContainer)()
        }
    }

    // The view models and senders that MainContent draws with.
    fun placeInfoViewModel(): BottomSheetViewModel = bottomSheetViewModel
    fun mapViewModel(): MapViewModel = mapViewModel
    fun mainTabState(): MyPlaceViewModel = placeViewModel
    fun mainTabCallbacks(): CarOwnerEventSender = carOwnerEventSender
    fun mediaPlayerViewModel(): MediaPlayerViewModel = teltevioMediaPlayerView
    fun mediaPlayerController(): TeltevioPlayerController = teltevioPlayerController

    /**
     * Returns false when there is no delegate yet, so back handling moves on to the navigator.
     */
    fun checkTeltevio(): Boolean {
        return teltevioDelegate?.onBackPressed() == true
    }

    /**
     * Each ACTION_DOWN notifies the processor before normal dispatch. The return value of super is
     * passed through unchanged, so touch handling itself is not altered.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            mainProcessor.screenDownEvent()
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Reads the current camera position from the map view model's state and converts it with
     * toKatec.
     */
    fun getCurrentMapCenterLocation(): KatecPoint {
        val cameraPos = mapViewModel.mapCameraState.value.pos
        return cameraPos.toKatec()
    }

    override fun getTelteVioActivityDelegate(): TelteVioActivityDelegate? = teltevioDelegate

    fun launchActivityForResult(intent: Intent, onResult: ((ActivityResult) -> Unit)?) {
        activityResultCallback = onResult
        activityResultLauncher.launch(intent)
    }

    /**
     * Asks once for the activity-recognition permission (SDK 29 and up); the setting keeps later
     * starts from asking again.
     */
    private fun requestActivityPermission() {
        // The flag is saved before the request is made, so the permission is not asked for again
        // even if this request is dismissed. The no-op callback ignores the outcome.
        if (navigationSettings.activityRecognitionRequest) return
        navigationSettings.activityRecognitionRequest = true
        PermissionUtils.requestPermissions(PermissionUtils.getOtherPermissions(), MainProcessor.PermissionCallbackNoOp())
    }

    /**
     * Removes the lifecycle observer before dropping the listener reference, then clears the
     * controller, the pending result callback and the per-tab fragment states.
     */
    private fun releaseResources() {
        sensorListener?.let { lifecycle.removeObserver(it) }
        sensorListener = null
        mainMapController = null
        activityResultCallback = null
        savedFragmentStates.clear()
    }

    /**
     * Forwards the new orientation and screen height to the bottom sheet, as onCreate does for the
     * starting configuration, and lets the sensor listener react.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        Timber.w("MainActivity onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        val isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        bottomSheetViewModel.onConfigurationChanged(isPortrait, newConfig.screenHeightDp)
        sensorListener?.onConfigurationChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When restored from saved state, only the breadcrumb and crash log below run, and the
        // method returns before any setup.
        val isRecreate = savedInstanceState != null
        Sentry.addBreadcrumb("HomeActivity OnCreate, recreate : $isRecreate, scheme data : ${intent?.data}")
        CrashLogger.log("HomeActivity OnCreate, recreate : $isRecreate, scheme : ${(intent?.data != null)}")

        if (isRecreate) return

        // For a launch from recents, a logged-out user is sent to the intro screen and this
        // activity finishes. A logged-in user keeps the activity, but the intent's data and
        // "bundleData" extra are dropped so the old scheme is not processed again.
        if (intent.isLaunchFromHistory()) {
            CrashLogger.log("HomeActivity OnCreate, isLaunchFromHistory scheme : ${intent?.data}")

            if (!pluginContext.userApi.isLogin()) {
                finish()
                screenNavigation.moveIntroScreen(this, null)
                return
            } else {
                intent?.data = null
                intent?.removeExtra("bundleData")
            }
        }

        setupWindow()

        // Gives the bottom sheet the starting orientation and height before any configuration
        // change arrives.
        resources.configuration.also { configuration ->
            val isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            bottomSheetViewModel.onConfigurationChanged(isPortrait, configuration.screenHeightDp)
        }

        // The same container is passed to the map controller and to the Compose surface, so the
        // map view lives inside the composed layout.
        val mapViewContainer = FrameLayout(this)

        // The map controller and view-model bindings are set up before setupTelteVioView. Observers
        // that use teltevioDelegate reach it through ?. until it is created.
        initMainMapController(mapViewContainer)
        setupTelteVioView()

        setContent {
            TDesignTheme {
                MainActivitySurface(this, mapViewContainer)
            }
        }
        // Runs AssistantVisibilityObserver in lifecycleScope, so it is cancelled when the activity
        // is destroyed.
        lifecycleScope.launch { AssistantVisibilityObserver(this@MainActivity) }

        // 외부 앱 스키마 인텐트 처리
        intent?.also(mainProcessor::addExternalSchemeIntent)
        // The permission request is the last setup step, made after the content and scheme intent
        // have been handled.
        requestActivityPermission()
    }

    /**
     * Releases the binder and map controller, then clears fields, the intent's data and its
     * extras, and notifies the TelteVio delegate. An exception from super.onDestroy is logged
     * through CrashLogger instead of being thrown.
     */
    override fun onDestroy() {
        mainBinder.release()
        mainMapController?.release()
        releaseResources()
        intent.data = null
        intent.replaceExtras(Bundle())
        teltevioDelegate?.onActivityDestroyed()

        try {
            super.onDestroy()
        } catch (e: Exception) {
            CrashLogger.log("MainActivity onDestroy exception ${e.message}")
        }
    }

    /**
     * Dialogs are dismissed right away. Scheme processing waits for the suspended health check and
     * runs only if it succeeds, while the notification action is handled without waiting for that
     * check.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        CrashLogger.log("HomeActivity onNewIntent, scheme : ${intent.data != null}")

        onNavigate()
        lifecycleScope.launch {
            val isSuccess = healthCheckViewModel.requestHealthCheckAndResult()
            if (isSuccess) {
                mainProcessor.startExternalSchemeProcessor(intent)
            }
        }

        handleNotificationActions()
    }

    /**
     * After the framework pause, the map controller and then the processor are told that the
     * screen is paused.
     */
    override fun onPause() {
        super.onPause()
        mainMapController?.pauseScreen()
        mainProcessor.onPauseScreen()
    }

    override fun onResume() {
        super.onResume()

        // These resume steps run in a lifecycleScope coroutine, in order: tag reload if needed,
        // Melne data, stopping a running foreground service, resuming the map and its location
        // marker, then the media player and delegate.
        lifecycleScope.launch {
            // The tag list is reloaded only when DestinationManager.isNeedReload is set.
            if (DestinationManager.isNeedReload) {
                tagListViewModel.refreshTagList()
            }

            melneNoViewModel.updateMelneNoData()
            if (ServiceController.isRunningService(this@MainActivity)) {
                ServiceController.stop()
            }

            mainMapController?.apply {
                resumeScreen()
                mapViewModel.updateCurrentLocationMarkerPos()
            }

            val controller = TeltevioSendUtil

            // The media player is only made visible here, never hidden, when music is playing.
            if (controller.getIsMusicPlaying()) {
                controller.setTeltevioMediaPlayerVisible(true)
            }

            teltevioDelegate?.onActivityResume(TrackingDisplay.ETC)
        }
    }

    /**
     * The delegate is notified before super.onStop runs.
     */
    override fun onStop() {
        teltevioDelegate?.onActivityStop()
        super.onStop()
    }

    companion object {
        const val EXTRA_NOTIFICATION_ACTION = "notification_action"
        /**
         * Wait in milliseconds before resetting the camera after a rotation in forced landscape.
         */
        const val SENSOR_ROTATION_LISTEN_DELAY = 250L
    }
}
