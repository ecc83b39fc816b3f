/*
 * Runs the home map screen: a search bar, a category strip, floating map buttons and a draggable
 * home bottom sheet laid over a map whose state lives in activity-scoped view models. Map events
 * arrive as a flow and either expand or open vertical pins, or switch into a temporary map bottom
 * sheet mode, where the home sheet is collapsed, the tab bar is hidden and a place sheet is shown.
 * Entering that mode saves the home sheet state and leaving it restores that state. bind() builds
 * the view once, and onResume re-adds back handling, restores the saved sheet state and reloads
 * data. Each orientation change rebuilds the constraints and replaces the BottomSheetCallback,
 * because the callback captures orientation-specific ratios.
 */
package app.home.ui

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.BottomSheetValue
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.dpToPx
import app.toast.isPortrait
import app.config.server.KatecPoint
import app.config.server.GeoPoint as Wgs84Point
import app.util2.DeviceUtils as DisplayUtil
import app.util2.toKatec
import app.util2.toWgs84
import app.databinding.HomeFragmentBinding
import app.design.typography.TDesignTheme
import app.destination.toPlaceInfo
import app.drive2.DriveStartViewModel
import app.drive2.NaviSdkInitializer
import app.home.R
import app.placeinfo.PlaceInfoViewModel as HomeMapBottomSheetViewModel
import mapsheet.MapBottomSheetContent as BottomSheetContent
import mapsheet.MapBottomSheetContent
import mapsheet.PlaceLoadState as PlaceInfoContentState
import app.poi.LongClickBottomSheetScreen
import app.poi.MarkerClickBottomSheetScreen
import app.poi.PoiBottomSheetScreen
import app.home.category.HomeCategoryAdapter
import app.home.action.CategoryNavigator as HomeCategoryClickListener
import app.search2.PlaceCategory as HomeCategory
import app.home.contents.HomeContentsScreen
import app.inject.HomeViewModel as HomeContentsViewModel
import app.map.state.MapUiState
import homemenu.HomeMenuScreen
import app.home.viewmodel.BaseBindingFragment
import app.tabs.HomeTabViewModel as TabViewModel
import app.home.viewmodel.MelneNoViewModel
import app.home.viewmodel.SearchBarViewModel
import app.action.ActionLink as ActionLinkProcessor
import map.camera.GestureType
import map.camera.MapEvent
import ui.maplayer.MapLayerDialog
import map.model.MapCameraState
import map.model.MapPlaceInfo
import app.map.place.MapViewModel
import app.map.place.NaviRequestListener
import app.map6.TrackingMode
import navi.health.popup.HealthCheckViewModel
import app.navigation.HomeNavigator
import app.place.PlaceInfo
import app.home2.HomeType
import app.home2.HomeVerticalPin
import app.home2.isHome
import app.guide.DestinationButtonType as SearchPageType
import app.navi.route.NaviSettings
import app.util3.backgroundRes
import app.util3.margin
import app.toast.DialogUtil
import app.toast.getDisplaySizeWithoutSystemBars
import app.toast.getStatusBarHeight
import app.toast.setAccessibilityDelegate
import app.toast.showToast
import app.util4.AnalyticsLogger
import app.util4.setBottomMargin
import app.util4.setTopMargin
import app.drive.theme2.statusBarHeight
import app.util5.setThrottledOnClickListener as throttleClicks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.brisavik.navi.home.ui.main.PageNavigationViewModel
import com.brisavik.navi.home.ui.main.PageRequest as PageRequestCode
import app.map.layer.SelectablePlace as HomeMarker
import app.map.layer.VerticalPlace
import app.map.layer.LayerPlace.DestinationPlace as MyPlaceMarkerItem
import com.brisavik.navi.home.ui.place.search.SimpleSearchActivity
import com.brisavik.navi.home.ui.trend.TrendActivity
import com.brisavik.navi.home.util.SearchResultContracts as DestinationContracts
import com.brisavik.navi.home.util.view.MapFloatingButtonBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import app.common.R as CommonR
import app.design.R as DesignR
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.analytics3.TiaraTracker
import app.config.server.ServerEnvironment
import app.destination.DestinationModel
import app.home.bottomsheet.HomeBottomSheetListener
import app.home.bottomsheet.HomeBottomSheetScreen
import app.home.state.HomeBottomSheetScrollState
import app.navigation.ScreenNavigator
import app.navi.settings2.AppSettings as SettingRepository
import app.util4.lastEventTime
import com.brisavik.navi.home.util.PlaceUtil
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * View models come from the host activity's scope, so values such as lastBottomSheetState and
 * lastBottomSheetHeight outlive this fragment's view and are what the sheet is restored from after
 * the view is recreated.
 */
class HomeFragment : BaseBindingFragment<HomeFragmentBinding>(), KoinComponent {

    /**
     * The result code and data are ignored: any return from the launched activity reloads recent
     * destinations. naviRequestListener sends its intents through this launcher.
     */
    private val startActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            homeViewModel.reloadRecentDestinations()
        }

    /**
     * Receives the search result from the home/work registration flow that observeHomeViewModel
     * starts. Only the destination ids "_home" and "_work" register a place; any other id returns
     * from the lambda before registering or logging.
     */
    private val destinationLauncher: ActivityResultLauncher<Intent> = with(DestinationContracts) {
        getDestinationContract { result ->
            val type = when (result.destinationId) {
                "_home" -> HomeType.HOME
                "_work" -> HomeType.WORK
                else -> return@getDestinationContract
            }
            // The search result is converted to PlaceInfo and registered as HOME or WORK with the
            // SEARCH register type.
            homeViewModel.registerHomeOrWork(result.toPlaceInfo(), type, HomeViewModel.RegisterType.SEARCH)
            val category = when (result.destinationId) {
                "_home" -> "home"
                "_work" -> "work"
                else -> "favorite"
            }
            // A LinkedHashMap keeps the meta entries in insertion order, id first and then
            // category.
            eventTracker.trackEventMeta(
                "공통_장소등록검색",
                "공통_장소등록검색_장소저장",
                LinkedHashMap<String, String>().apply {
                    put("id", "destination")
                    put("category", category)
                }
            )
        }
    }

    /**
     * Each view model is resolved lazily through Koin's activityViewModel, so the first access
     * must come after the fragment is attached to its activity.
     */
    private val homeContentsViewModel: HomeContentsViewModel by activityViewModel()

    private val tabViewModel: TabViewModel by activityViewModel()

    private val mapViewModel: MapViewModel by activityViewModel()

    private val bottomSheetViewModel: HomeMapBottomSheetViewModel by activityViewModel()

    private val homeViewModel: HomeViewModel by activityViewModel()

    private val driveStartViewModel: DriveStartViewModel by activityViewModel()

    private val mainViewModel: PageNavigationViewModel by activityViewModel()

    private val searchBarViewModel: SearchBarViewModel by activityViewModel()

    /**
     * Internal rather than private, so code elsewhere in the module can reach this view model
     * through the fragment.
     */
    internal val melneNoViewModel: MelneNoViewModel by activityViewModel()

    private val healthCheckViewModel: HealthCheckViewModel by activityViewModel()

    /**
     * These Koin-injected dependencies are resolved lazily, on first use.
     */
    private val homeNavigator: HomeNavigator by inject()

    private val actionLinkProcessor: ActionLinkProcessor by inject()

    private val appInfo: ServerEnvironment by inject()

    private val naviSdkInitializer: NaviSdkInitializer by inject()

    /**
     * Pixel height of the sheet at the portrait half-expanded ratio, set in
     * setupBottomSheetBehavior. updateMapPadding uses it when no sheet height has been recorded
     * yet, and restoreBottomSheetState uses it for the half-expanded state.
     */
    private var halfExpandedHeight = 0

    /**
     * Set when the user starts a map gesture. Cleared when the camera stops or the sheet
     * collapses. While it is set, onSlide neither re-pads nor re-centres the map.
     */
    private var isMapMovingByGesture = false

    /**
     * The home sheet state captured on entering map bottom sheet mode. Null means there is nothing
     * to restore. exitMapBottomSheetMode applies it once and then clears it.
     */
    private var savedBottomSheetState: Int? = null

    /**
     * Both this flag and isExpandEventLogged are reset to false on every home page view by
     * trackHomePageView.
     */
    private var isScrollEventLogged = false

    private var isExpandEventLogged = false

    /**
     * Fraction of the sheet's travel used as the half-expanded stop in portrait.
     * setupBottomSheetBehavior fixes it at 0.6.
     */
    private var halfExpandedRatioPortrait = 0f

    /**
     * Landscape half-expanded fraction. It is derived from the sheet height and clamped to a
     * fallback of 0.95 when outside 0.7..0.99.
     */
    private var halfExpandedRatioLand = 0f

    /**
     * The map centre captured before an orientation change. moveCameraAfterResize consumes it when
     * tracking is off and then resets it to null.
     */
    private var savedMapCenter: Wgs84Point? = null

    /**
     * Created in initRecyclerView. The homeCategories observer uses it, so initView must run
     * before initObservers, which is the order bind keeps.
     */
    private lateinit var homeCategoryAdapter: HomeCategoryAdapter

    /**
     * Null until initBottomSheet runs and again after onDestroyView. Every access therefore uses
     * safe calls.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null

    /**
     * Holds the callback added by the last setupBottomSheetBehavior, so the next call can detach
     * it before adding a new one.
     */
    private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

    /**
     * Upper bound for the portrait bottom map padding: halfExpandedHeight plus the tab bar height
     * plus 50dp.
     */
    private var maxMapBottomPadding = 0

    /**
     * Tracks the current orientation. It is refreshed in initView, on configuration change and on
     * viewport change, and it chooses the layout branch in the padding, control and tooltip code.
     */
    private var isPortrait = true

    // True until the first pause after the view was created
    private var isViewJustCreated = true

    /**
     * Back press closes map bottom sheet mode. A collapsed place sheet is hidden and the home
     * layout restored, and an expanded one is only collapsed. Any other sheet value consumes back
     * and does nothing. exitMapBottomSheetMode disables the callback, so after that back falls
     * through to the dispatcher's other handlers.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when (bottomSheetViewModel.sheetValue) {
                BottomSheetValue.Collapsed -> {
                    bottomSheetViewModel.hideBottomSheet()
                    exitMapBottomSheetMode()
                }
                BottomSheetValue.Expanded -> bottomSheetViewModel.collapse()
                else -> Unit
            }
        }
    }

    /**
     * A category tap always closes any place sheet first and logs the item name with a
     * "high-light" or "normal" type. A supported action link opens either the trend screen or the
     * link itself and then resets pins. Without a usable link, the view model moves to the
     * category search page with the item's code.
     */
    private val homeCategoryClickListener = object : HomeCategoryClickListener {
        override fun navigateCategory(item: HomeCategory) {
            bottomSheetViewModel.hideBottomSheet()
            exitMapBottomSheetMode()
            val actionLink = item.actionLink
            // The emptiness check runs before Uri.parse, so a null or empty link goes straight to
            // the category search page.
            if (!actionLink.isNullOrEmpty() && actionLinkProcessor.isSupportedActionLink(Uri.parse(actionLink))) {
                // This is a substring test on the raw link, so any supported link containing
                // "search_trend" opens the trend screen, centred on the current map centre.
                if (actionLink.contains("search_trend")) {
                    val intent = TrendActivity.newIntent(
                        requireContext(),
                        mapViewModel.currentMapCenterLocation,
                        null,
                        tiaraId = "직접진입"
                    )
                    requireContext().startActivity(intent)
                } else {
                    actionLinkProcessor.process(requireContext(), Uri.parse(actionLink))
                }
                resetPinMarkers()
            } else {
                mainViewModel.moveSearchCategoryPage(SearchPageType.CATEGORY, item.code, false)
            }
            eventTracker.trackEventMeta(
                "홈_메인",
                "홈_메인_주변검색버튼",
                mapOf("id" to item.name, "type" to if (item.highlighting) "high-light" else "normal")
            )
        }
    }

    /**
     * Sends navigation requests through startActivityLauncher, so coming back from the launched
     * screen reloads recent destinations.
     */
    private val naviRequestListener = object : NaviRequestListener {
        override fun onNaviRequested(intent: Intent) {
            startActivityLauncher.launch(intent)
        }
    }

    /**
     * In portrait the tooltip is hidden while the last recorded sheet state is EXPANDED, even if
     * the view model asks to show it. In landscape only the view model flag decides. A null flag
     * counts as false.
     */
    private fun updateMyPlaceTooltip() {
        val isShowTooltip = homeViewModel.showMyPlaceToolTip.value == true
        val isExpanded = homeViewModel.lastBottomSheetState == BottomSheetBehavior.STATE_EXPANDED
        if (isPortrait) {
            binding.ivMyplaceTagTooltip.isVisible = !isExpanded && isShowTooltip
        } else {
            binding.ivMyplaceTagTooltip.isVisible = isShowTooltip
        }
    }

    /**
     * Converts a server pin into a map marker. The WGS84 point is turned into KATEC x/y for
     * MapPlaceInfo, the pin's open value fills two constructor positions, and the tag text and
     * colour are null when the pin has no tag.
     */
    private fun HomeVerticalPin.Pin.toHomeMarker(): HomeMarker {
        val katec = point.toKatec()
        val mapPlaceInfo = MapPlaceInfo(title, katec.x, katec.y)
        return VerticalPlace.VerticalPlaceItem(
            mapPlaceInfo,
            false,
            open,
            icon.pin,
            icon.circle,
            action,
            tag?.text,
            tag?.color,
            description,
            open
        )
    }

    /**
     * Consumes a result stored on mainViewModel by another page. PageRequestGamma registers the
     * place as HOME and PageRequestDelta as WORK. Both clear pageResult so a later resume cannot
     * register again, while any other request code leaves it in place.
     */
    @Suppress("DEPRECATION")
    private fun handlePageResult() {
        val pageResult = mainViewModel.pageResult ?: return
        when (pageResult.requestCode) {
            PageRequestCode.PageRequestGamma -> {
                val result = pageResult.result
                if (result != null) {
                    // API 33 and up use the typed getParcelable. Older versions use the deprecated
                    // untyped call with a safe cast, which is why DEPRECATION is suppressed. A
                    // missing or wrong-typed value leaves placeInfo null and nothing is
                    // registered.
                    val placeInfo = if (Build.VERSION.SDK_INT >= 33) {
                        result.getParcelable(PlaceInfo::class.java.name, PlaceInfo::class.java)
                    } else {
                        result.getParcelable<Parcelable>(PlaceInfo::class.java.name) as? PlaceInfo
                    }
                    if (placeInfo != null) {
                        homeViewModel.registerHomeOrWork(placeInfo, HomeType.HOME, HomeViewModel.RegisterType.SEARCH)
                    }
                }
                mainViewModel.pageResult = null
            }
            PageRequestCode.PageRequestDelta -> {
                val result = pageResult.result
                if (result != null) {
                    val placeInfo = if (Build.VERSION.SDK_INT >= 33) {
                        result.getParcelable(PlaceInfo::class.java.name, PlaceInfo::class.java)
                    } else {
                        result.getParcelable<Parcelable>(PlaceInfo::class.java.name) as? PlaceInfo
                    }
                    if (placeInfo != null) {
                        homeViewModel.registerHomeOrWork(placeInfo, HomeType.WORK, HomeViewModel.RegisterType.SEARCH)
                    }
                }
                mainViewModel.pageResult = null
            }
            else -> Unit
        }
    }

    /**
     * Saving has to come before the collapse, or the collapsed state would be the one saved. The
     * tab bar and the bottom padding reserved for it are removed so the place sheet can use the
     * full height. Enabling the back callback lets back leave this mode.
     */
    private fun enterMapBottomSheetMode() {
        saveBottomSheetState()
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        binding.containerFabsPortrait.isVisible = false
        tabViewModel.setTabViewVisible(false)
        binding.root.updatePadding(bottom = 0)
        onBackPressedCallback.isEnabled = true
        setFloatingBannerVisible(false)
    }

    /**
     * Every click uses the throttled listener. The portrait and landscape GPS/compass views get
     * identical handlers, so behaviour does not depend on which set is visible.
     */
    private fun initClickListeners() {
        with(binding) {
            clSearchBar.throttleClicks {
                bottomSheetViewModel.hideBottomSheet()
                searchBarViewModel.goSearchScreen()
                eventTracker.trackEventMeta("홈_메인", "홈_메인_검색창")
            }
            ivSearchBarTeltevio.throttleClicks {
                searchBarViewModel.teltevioBtnClicked()
                eventTracker.trackEventMeta("홈_메인", "홈_메인_음성검색")
            }
            // Starting safety drive passes MelneNo data preparation as a callback. Any open place
            // sheet is then closed and vertical pins return to their open-derived expansion.
            cvSafeDrive.throttleClicks {
                driveStartViewModel.startSafetyDrive { melneNoViewModel.prepareSafetyDriveData() }
                eventTracker.trackEventMeta("홈_메인", "홈_메인_안전운전모드")
                eventTracker.trackClickEvent(
                    "보험주행_안전운전_홈",
                    "운전자보험_내비홈_안전모드버튼클릭",
                    "탄만큼_내비홈",
                    "탄만큼_내비홈안전모드",
                    section = "탄 만큼 내는 운전자보험"
                )
                bottomSheetViewModel.hideBottomSheet()
                exitMapBottomSheetMode()
                resetPinMarkers()
            }
            // Opening the map layer dialog also dismisses the my-place tooltip for good through
            // the view model.
            containerMapLayer.throttleClicks {
                homeViewModel.hideMyPlaceTagToolTip()
                MapLayerDialog.show(requireActivity(), callPageName = MapLayerDialog.PageName.HOME)
            }
            gpsCompassView.gpsOnClick {
                // Padding is updated before the tracking mode toggles, so re-centring on the
                // current location uses the area not covered by the sheet and bars.
                updateMapPadding()
                mapViewModel.updateTrackingMode()
                eventTracker.trackEventMeta("홈_메인", "홈_메인_지도탐색_현위치버튼")
            }
            gpsCompassView.compassOnClick {
                mapViewModel.clickCompass()
                eventTracker.trackEventMeta("홈_메인", "홈_메인_지도탐색_나침반버튼")
            }
            gpsCompassViewLand.gpsOnClick {
                updateMapPadding()
                mapViewModel.updateTrackingMode()
                eventTracker.trackEventMeta("홈_메인", "홈_메인_지도탐색_현위치버튼")
            }
            gpsCompassViewLand.compassOnClick {
                mapViewModel.clickCompass()
                eventTracker.trackEventMeta("홈_메인", "홈_메인_지도탐색_나침반버튼")
            }
            ivMyplaceTagTooltip.throttleClicks {
                homeViewModel.hideMyPlaceTagToolTip()
            }
        }
    }

    /**
     * Reads the starting state from homeViewModel, so a recreated view opens at the last state.
     * isFitToContents = false is what makes STATE_HALF_EXPANDED available. The handle tap moves
     * only between collapsed and half-expanded and does nothing when the sheet is expanded or
     * moving.
     */
    private fun initBottomSheet() {
        val behavior = BottomSheetBehavior.from(binding.containerHomeContents)
        behavior.state = homeViewModel.lastBottomSheetState
        behavior.isFitToContents = false
        behavior.isGestureInsetBottomIgnored = true
        bottomSheetBehavior = behavior
        binding.icBottomSheetScroll.contentDescription =
            getString(R.string.home_bottomsheet_handle_content_description_collapsed)
        binding.icBottomSheetScroll.throttleClicks {
            if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                binding.icBottomSheetScroll.contentDescription =
                    getString(R.string.home_bottomsheet_handle_content_description_collapsed)
            } else if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                binding.icBottomSheetScroll.contentDescription =
                    getString(R.string.home_bottomsheet_handle_content_description_expanded)
            }
        }
    }

    /**
     * Only an explicit false for isJobFinished blocks the check; true or a not-yet-set null lets
     * it run. The check runs in a coroutine tied to the fragment's lifecycle.
     */
    private fun checkClipboardDrive() {
        if (homeContentsViewModel.isJobFinished.value == false) {
            return
        }
        lifecycleScope.launch {
            homeContentsViewModel.checkDriveFromClipboardText()
        }
    }

    /**
     * Shows a build label only when the environment is not the real app. The label sits below the
     * status bar and hides when tapped. Once SDK initialisation finishes, the label gains an init
     * line and whether an unfinished trip exists. The binding is checked again because the view
     * can be gone by then.
     */
    private fun initDebugBuildName() {
        val tvDebugBulidName = binding.tvDebugBulidName
        if (!appInfo.isRealApp) {
            val activity = activity
            val topMargin = if (activity != null) activity.getStatusBarHeight().toFloat() else 0f
            tvDebugBulidName.margin(topMargin, 0f, 0f, 0f)
            tvDebugBulidName.visibility = View.VISIBLE
            tvDebugBulidName.text = "naviRealAuto_" + appInfo.versionName + "(" + appInfo.versionCode + ")"
            tvDebugBulidName.throttleClicks {
                tvDebugBulidName.isVisible = false
            }
            lifecycleScope.launch {
                naviSdkInitializer.waitSdkInit()
                if (isBindingInitialized()) {
                    binding.tvDebugBulidName.text = "naviRealAuto_" + appInfo.versionName + "(" +
                        appInfo.versionCode + ")\nKNSDK Init Success\n이어주행하기파일 = " +
                        (NaviSettings.unfinishedTripInfo != null)
                }
            }
        }
    }

    /**
     * Forwards every camera state to homeViewModel.updateMapCenter. flowWithLifecycle pauses
     * collection below STARTED of the view lifecycle and ends the flow when that lifecycle is
     * destroyed, so the job does not outlive the view.
     */
    private fun collectCameraPosition(): Job = lifecycleScope.launch {
        mapViewModel.mapCameraState
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .collect { state -> homeViewModel.updateMapCenter(state) }
    }

    /**
     * Home content loading, home view model events, map flows and MelneNo events are wired in that
     * order. All of them observe viewLifecycleOwner and so stop with the view.
     */
    private fun initObservers() {
        observeLoadHomeContents()
        observeHomeViewModel()
        collectMapFlows()
        observeMelneNoViewModel()
    }

    /**
     * Builds the category strip and the compose home contents. Scrolling stops when the list
     * detaches. The horizontal offset is saved only while the list is actually scrolling, so the
     * programmatic scroll in restoreCategoryScroll, which reports an idle state, does not
     * overwrite it.
     */
    private fun initRecyclerView() {
        homeCategoryAdapter = HomeCategoryAdapter(homeCategoryClickListener)
        binding.rvHomeCategory.adapter = homeCategoryAdapter
        binding.rvHomeCategory.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit

            override fun onViewDetachedFromWindow(v: View) {
                (v as RecyclerView).stopScroll()
            }
        })
        binding.rvHomeCategory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val isIdle = recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE
                val computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset()
                if (!isIdle) {
                    homeViewModel.homeCategoryHorizontalOffset = computeHorizontalScrollOffset
                }
            }
        })
        // Starts as null so the compose screen can tell that no scroll has happened yet. Each
        // scroll change is emitted in its own coroutine.
        val scrollState = MutableStateFlow<Int?>(null)
        binding.composeHomeContentsScroll.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                lifecycleScope.launch { scrollState.emit(scrollY) }
            }
        )
        binding.composeHomeContents.setContent {
            TDesignTheme {
                HomeContentsScreen(homeViewModel, scrollState)
            }
        }
    }

    /**
     * isViewJustCreated is reset so the first resume skips reloadData. The root keeps bottom
     * padding equal to the default tab height. initBottomSheet must run before applyOrientation,
     * because setupBottomSheetBehavior adds its callback only when bottomSheetBehavior is already
     * set.
     */
    private fun initView() {
        isViewJustCreated = true
        binding.root.updatePadding(bottom = tabViewModel.defaultTabViewHeight)
        binding.containerSearchBar.setTopMargin(requireActivity().getStatusBarHeight())
        isPortrait = requireContext().isPortrait()
        mapViewModel.initMapLayerSetting()
        initRecyclerView()
        initBottomSheet()
        applyOrientation(isPortrait)
        initDebugBuildName()
        collectCameraPosition()
    }

    /**
     * Any camera stop ends the gesture phase, so onSlide may move the map again.
     */
    private fun mapMoveEnded(event: MapEvent.CameraMoveEndEvent) {
        Timber.w("mapMoveEndedEvent mapMoveEvent:$event")
        isMapMovingByGesture = false
    }

    /**
     * Only real gestures collapse the sheet and set the gesture flag. Moves reported as
     * GestureType.Unknown leave both alone. Every move start is still passed on for logging.
     */
    private fun mapMoveStarted(event: MapEvent.MapMoveStartEvent) {
        Timber.w("mapMoveStartedEvent mapMoveEvent:$event")
        if (event.gestureType != GestureType.Unknown) {
            isMapMovingByGesture = true
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        trackMapGesture(event)
    }

    /**
     * Maps gestures to log ids: pan gives "panning" and rotate or rotate-zoom give "rotation". Any
     * gesture outside the listed types returns without logging.
     */
    private fun trackMapGesture(event: MapEvent.MapMoveStartEvent) {
        val id = when (event.gestureType) {
            GestureType.Pan -> "panning"
            GestureType.DoubleTapZoomIn -> "double"
            GestureType.ZoomInOut -> "zoom"
            GestureType.Rotate, GestureType.RotateZoom -> "rotation"
            GestureType.Tilt -> "2d3d"
            else -> return
        }
        eventTracker.trackEventMeta("홈_메인", "홈_메인_지도탐색", mapOf("id" to id))
    }

    /**
     * A tap on bare terrain collapses all vertical pins, closes any place sheet and restores the
     * home layout.
     */
    private fun mapClick(event: MapEvent.TerrainClickEvent) {
        Timber.w("mapClickEvent")
        collapsePinMarkers()
        bottomSheetViewModel.hideBottomSheet()
        exitMapBottomSheetMode()
        eventTracker.trackEventMeta("홈_메인", "홈_메인_지도탐색", mapOf("id" to "short"))
    }

    /**
     * A long press opens a place sheet for the pressed WGS84 position. The second composable is
     * the shared home menu, whose callback leaves map bottom sheet mode.
     */
    private fun mapLongClick(event: MapEvent.MapLongClickEvent) {
        enterMapBottomSheetMode()
        collapsePinMarkers()
        bottomSheetViewModel.showBottomSheet(
            BottomSheetContent(
                {
                    LongClickBottomSheetScreen(bottomSheetViewModel, mapViewModel, event.wgs84)
                },
                {
                    HomeMenuScreen(bottomSheetViewModel, mapViewModel, homeViewModel, mainViewModel, eventTracker) {
                        exitMapBottomSheetMode()
                    }
                }
            )
        )
        eventTracker.trackEventMeta("홈_메인", "홈_메인_지도탐색", mapOf("id" to "long"))
    }

    /**
     * Tapping the marker that is already selected does nothing. Vertical pins expand or open
     * without showing a place sheet. All other markers enter map bottom sheet mode and show marker
     * content with the home menu.
     */
    private fun mapMarkerClick(event: MapEvent.LabelClickEvent) {
        Timber.w("mapMarkerClickEvent : $event")
        if (mapViewModel.getSelectedMarker() == event.markerItem) {
            return
        }
        val markerItem = event.markerItem
        // Example: three closed, collapsed pins. The first tap finds no expanded closed pin, so
        // all three expand. The next tap finds expanded closed pins, so the tapped pin's action
        // link opens and pins reset. A single pin always opens its link on the first tap.
        if (markerItem is VerticalPlace.VerticalPlaceItem) {
            val markers = mapViewModel.getMarkersIf { it is VerticalPlace.VerticalPlaceItem }
            // The log id joins the tag text, name and description with spaces, and null parts
            // appear as "null".
            val id = "${markerItem.tagText} ${markerItem.mapPlaceInfo.name} ${markerItem.description}"
            // With several pins and none of them closed and expanded, the tap only expands the pins
            if (markers.size != 1 &&
                markers.firstOrNull { marker ->
                    val vertical = marker as VerticalPlace.VerticalPlaceItem
                    vertical.expanded && !vertical.open
                } == null
            ) {
                eventTracker.trackEventMeta("홈_메인", "홈_메인_지도탐색_주차장핀_클릭", mapOf("id" to id))
                exitMapBottomSheetMode()
                mapViewModel.updatePinMarkers { pinMarkers ->
                    pinMarkers.map { marker ->
                        (marker as? VerticalPlace.VerticalPlaceItem)?.copy(expanded = true) ?: marker
                    }
                }
            } else {
                eventTracker.trackEventMeta("홈_메인", "홈_메인_지도탐색_모두_열린주차장핀_클릭", mapOf("id" to id))
                actionLinkProcessor.process(requireContext(), markerItem.actionLink.toUri())
                resetPinMarkers()
            }
            // Any place sheet is closed after either pin branch.
            bottomSheetViewModel.hideBottomSheet()
        } else {
            enterMapBottomSheetMode()
            // Only my-place markers collapse the vertical pins first.
            if (event.markerItem is MyPlaceMarkerItem) {
                collapsePinMarkers()
            }
            // Three flags follow from the marker type: the first two are true for every marker
            // except my-place markers, the last only for my-place markers. The 75f value is passed
            // the same way for every marker.
            bottomSheetViewModel.showBottomSheet(
                BottomSheetContent(
                    {
                        MarkerClickBottomSheetScreen(
                            bottomSheetViewModel,
                            mapViewModel,
                            actionLinkProcessor,
                            event.markerItem
                        ) {
                            exitMapBottomSheetMode()
                        }
                    },
                    {
                        HomeMenuScreen(bottomSheetViewModel, mapViewModel, homeViewModel, mainViewModel, eventTracker) {
                            exitMapBottomSheetMode()
                        }
                    }
                ),
                event.markerItem !is MyPlaceMarkerItem,
                event.markerItem !is MyPlaceMarkerItem,
                75f,
                event.markerItem is MyPlaceMarkerItem
            )
            // Every non-vertical marker is logged with the id "my_place", whatever its actual
            // type.
            eventTracker.trackEventMeta("홈_메인", "홈_메인_지도탐색", mapOf("id" to "my_place"))
        }
    }

    /**
     * A map POI tap opens its sheet by marker id and logs the id "poi".
     */
    private fun mapPoiClick(event: MapEvent.PoiClickEvent) {
        Timber.w("mapPoiClickEvent PoiClickEvent:$event")
        enterMapBottomSheetMode()
        collapsePinMarkers()
        bottomSheetViewModel.showBottomSheet(
            BottomSheetContent(
                {
                    PoiBottomSheetScreen(bottomSheetViewModel, mapViewModel, event.markerId)
                },
                {
                    HomeMenuScreen(bottomSheetViewModel, mapViewModel, homeViewModel, mainViewModel, eventTracker) {
                        exitMapBottomSheetMode()
                    }
                }
            )
        )
        eventTracker.trackEventMeta("홈_메인", "홈_메인_지도탐색", mapOf("id" to "poi"))
    }

    /**
     * A viewport change re-reads orientation from the context rather than trusting the field,
     * re-applies the layout, and then re-centres the camera.
     */
    private fun mapViewResized(event: MapEvent.ViewportChangeEvent) {
        Timber.w("mapViewResizedEvent rect:$event")
        isPortrait = requireContext().isPortrait()
        applyOrientation(isPortrait)
        moveCameraAfterResize()
    }

    private fun observeMelneNoViewModel() {
        val viewModel = melneNoViewModel
        // A new handler built from the view model is invoked with every emitted list.
        viewModel.supportedMelneNoInfos.observe(viewLifecycleOwner) { infos ->
            TurnLeafletHandler(viewModel)(infos)
        }
        // Both branches assign absolute margins and images, so handling the same event twice
        // leaves the same layout.
        viewModel.uiEvent.observe(viewLifecycleOwner) { event ->
            when (event.peekContent()) {
                MelneNoViewModel.UiEvent.TurnOn -> {
                    val ivSafeDrive = binding.ivSafeDrive
                    ivSafeDrive.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        // The insurance icon drops its side margins; TurnOff restores 20dp
                        // start and 16dp end.
                        marginStart = DisplayUtil.dpToPx(ivSafeDrive.context, 0f)
                        marginEnd = DisplayUtil.dpToPx(ivSafeDrive.context, 0f)
                    }
                    ivSafeDrive.setImageResource(R.drawable.ic_18_insurance_yellow)
                }
                MelneNoViewModel.UiEvent.TurnOff -> {
                    val ivSafeDrive = binding.ivSafeDrive
                    ivSafeDrive.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        marginStart = DisplayUtil.dpToPx(ivSafeDrive.context, 20f)
                        marginEnd = DisplayUtil.dpToPx(ivSafeDrive.context, 16f)
                    }
                    ivSafeDrive.setImageResource(DesignR.drawable.navi_ic_16_drive)
                }
                else -> Unit
            }
        }
    }

    /**
     * The same visibility goes to both compass views, so switching orientation needs no re-sync.
     */
    private fun collectCompassVisible(scope: CoroutineScope, flow: Flow<Boolean>): Job = scope.launch {
        flow.collect { visible ->
            binding.gpsCompassView.setCompassVisible(visible)
            binding.gpsCompassViewLand.setCompassVisible(visible)
        }
    }

    private fun observeHomeViewModel() {
        val viewModel = homeViewModel
        // Translates home view model events into toasts, dialogs and screen launches. Event types
        // not listed are ignored.
        viewModel.uiEvent.observe(viewLifecycleOwner) { event ->
            when (event) {
                is HomeViewModel.HomeUiEvent.ShowRegisterHomeWorkResult -> {
                    if (event.registerSuccess) {
                        val message = if (event.isHome) {
                            getString(R.string.toast_msg_complete_save_home)
                        } else {
                            getString(R.string.toast_msg_complete_save_office)
                        }
                        requireActivity().showToast(message)
                    } else {
                        requireActivity().showToast(getString(R.string.toast_msg_fail_save))
                    }
                }
                is HomeViewModel.HomeUiEvent.ShowSaveTplaceHomeWorkPopUp -> {
                    // The when has no else, so HOME and WORK cover every HomeType here.
                    val title = when (event.type) {
                        HomeType.HOME -> requireActivity().getString(R.string.home_tplace_save_home_popup_title)
                        HomeType.WORK -> requireActivity().getString(R.string.home_tplace_save_work_popup_title)
                    }
                    val message = when (event.type) {
                        HomeType.HOME -> requireActivity().getString(R.string.home_tplace_save_home_popup_msg)
                        HomeType.WORK -> requireActivity().getString(R.string.home_tplace_save_work_popup_msg)
                    }
                    // Only the two buttons complete the deferred, with true for yes and false for
                    // no. The popup title is the type title followed by the place name.
                    with(DialogUtil) {
                        showConfirmDialog(
                            title = title + event.placeInfo.name,
                            message = message,
                            iconResId = DesignR.drawable.navi_ic_48_info_spot,
                            negativeTextResId = R.string.home_tplace_save_popup_no,
                            positiveTextResId = R.string.home_tplace_save_popup_yes,
                            onNegativeClick = { event.deferred.complete(false) },
                            onPositiveClick = { event.deferred.complete(true) },
                            onDismiss = {},
                            iconTopMargin = requireContext().dpToPx(10f, false)
                        )
                    }
                }
                is HomeViewModel.HomeUiEvent.MoveToSearchToSaveHomeWork -> {
                    // The search screen title is the home or work label followed by " 등록", and the
                    // action type picks ADD_HOME or ADD_WORK.
                    val typeName = if (event.type.isHome()) {
                        getString(CommonR.string.txt_home)
                    } else {
                        getString(CommonR.string.label_work)
                    }
                    val intent = SimpleSearchActivity.newIntent(
                        requireActivity(),
                        "$typeName 등록",
                        if (event.type == HomeType.HOME) SimpleSearchActivity.SearchActionType.ADD_HOME else SimpleSearchActivity.SearchActionType.ADD_WORK,
                        null,
                        true
                    )
                    eventTracker.trackPageViewEventMeta(
                        "공통_장소등록검색",
                        "공통_장소등록검색_페이지뷰",
                        pageMeta = mapOf("id" to "home")
                    )
                    // Launching through destinationLauncher routes the chosen place back to the
                    // contract near the top of the class, which registers it as home or work.
                    destinationLauncher.launch(intent)
                }
                is HomeViewModel.HomeUiEvent.RegisterHomeOrWorkFromWidget -> {
                    homeViewModel.checkIfUserHasHomeOrWorkAtKakaoT(event.type)
                }
                else -> Unit
            }
        }
        // An empty list hides the strip. A non-empty list fills the adapter and restores the saved
        // horizontal offset but leaves visibility to showMapControls and setMapControlsVisible.
        viewModel.homeCategories.observe(viewLifecycleOwner) { list ->
            if (list.isEmpty()) {
                binding.rvHomeCategory.isVisible = false
            } else {
                homeCategoryAdapter.setItems(list)
                restoreCategoryScroll()
            }
        }
        viewModel.showMyPlaceToolTip.observe(viewLifecycleOwner) { isShow ->
            binding.ivMyplaceTagTooltip.isVisible = isShow
        }
        // Each emission replaces the whole pin marker list with the converted pins and ignores the
        // current markers. The banner click listener is replaced on every emission with a non-null
        // banner, so it always opens the latest banner's action.
        viewModel.homeVerticalPin.observe(viewLifecycleOwner) { pin ->
            mapViewModel.updatePinMarkers { _ -> pin.pin.map { item -> item.toHomeMarker() } }
            val hasBanner = pin.banner != null
            binding.tvFloatingBanner.isVisible = hasBanner
            binding.vFloatingBannerShadow.isVisible = hasBanner
            val banner = pin.banner
            if (banner != null) {
                binding.tvFloatingBanner.text = banner.text
                binding.tvFloatingBanner.throttleClicks {
                    actionLinkProcessor.process(requireContext(), Uri.parse(banner.action))
                }
            }
        }
    }

    /**
     * Only a true value starts home data initialisation and the MelneNo update. False emissions do
     * nothing.
     */
    private fun observeLoadHomeContents() {
        homeContentsViewModel.loadHomeContents.observe(viewLifecycleOwner) { isLoad ->
            if (isLoad) {
                homeViewModel.initData()
                melneNoViewModel.updateMelneNoData()
            }
        }
    }

    /**
     * Sends each map event to its handler. Event types not listed are dropped.
     */
    private fun collectMapEvents(scope: CoroutineScope, flow: Flow<MapEvent>): Job = scope.launch {
        flow.collect { event ->
            when (event) {
                is MapEvent.CameraMoveEndEvent -> mapMoveEnded(event)
                is MapEvent.MapMoveStartEvent -> mapMoveStarted(event)
                is MapEvent.TerrainClickEvent -> mapClick(event)
                is MapEvent.MapLongClickEvent -> mapLongClick(event)
                is MapEvent.LabelClickEvent -> mapMarkerClick(event)
                is MapEvent.PoiClickEvent -> mapPoiClick(event)
                is MapEvent.ViewportChangeEvent -> mapViewResized(event)
                else -> Unit
            }
        }
    }

    /**
     * Rotates both compass views with each camera state's rotation value.
     */
    private fun collectMapCameraState(scope: CoroutineScope, flow: Flow<MapCameraState>): Job = scope.launch {
        flow.collect { state ->
            binding.gpsCompassView.rotateCompass(state.rotation.value)
            binding.gpsCompassViewLand.rotateCompass(state.rotation.value)
        }
    }

    private fun collectMapFlows() {
        lifecycleScope.launch {
            // forceRemoveMapComponent is called once, before the first collection starts.
            mapViewModel.forceRemoveMapComponent()
            // All four collectors start together each time the view reaches STARTED and are
            // cancelled when it drops below, because each runs as a child of this block's scope.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectCompassVisible(this, mapViewModel.compassVisible)
                collectMapEvents(this, mapViewModel.mapCallbackEvent)
                collectMapCameraState(this, mapViewModel.mapCameraState)
                collectMapUiState(this, mapViewModel.mapUiState)
            }
        }
    }

    private fun collectMapUiState(scope: CoroutineScope, flow: Flow<MapUiState>): Job = scope.launch {
        flow.collect { state ->
            binding.gpsCompassView.setTrackingMode(state.trackingMode)
            binding.gpsCompassViewLand.setTrackingMode(state.trackingMode)
        }
    }

    /**
     * The first resume after view creation is skipped. Every later resume, such as coming back
     * from another screen, reloads home data.
     */
    private fun reloadDataIfNeeded() {
        if (!isViewJustCreated) {
            homeViewModel.reloadData()
        }
    }

    /**
     * When a place sheet has loaded a place, tracking is turned off and the camera animates to
     * that place's KATEC position converted to WGS84. Otherwise, with tracking off, the camera
     * returns to the centre saved before the change and the field is cleared. With any other
     * tracking mode, it follows the current location.
     */
    private fun moveCameraAfterResize() {
        val state = bottomSheetViewModel.placeInfoContentState.value
        if (state is PlaceInfoContentState.Success) {
            val placeInfo = state.poiDetail.placeInfo
            mapViewModel.updateTrackingMode(TrackingMode.OFF)
            mapViewModel.moveCamera(KatecPoint(placeInfo.x, placeInfo.y).toWgs84(), isAnimate = true)
        } else {
            when (mapViewModel.mapUiState.value.trackingMode) {
                TrackingMode.OFF -> {
                    mapViewModel.moveCamera(savedMapCenter, isAnimate = true)
                    savedMapCenter = null
                }
                else -> mapViewModel.moveCameraToCurrentLocation(isAnimate = true)
            }
        }
    }

    /**
     * Called for landscape, where setMapControlsVisible does nothing. The category strip shows
     * only when categories exist, and the tooltip is only turned on, never off.
     */
    private fun showMapControls() {
        val categories = homeViewModel.homeCategories.value
        binding.rvHomeCategory.isVisible = !categories.isNullOrEmpty()
        binding.gpsCompassView.isVisible = true
        binding.containerMapLayer.isVisible = true
        if (homeViewModel.showMyPlaceToolTip.value == true) {
            binding.ivMyplaceTagTooltip.isVisible = true
        }
    }

    private fun restoreCategoryScroll() {
        val manager = binding.rvHomeCategory.layoutManager as? LinearLayoutManager
        // The saved offset is a positive scroll distance, so it is negated. A saved 120px becomes
        // scrollToPositionWithOffset(0, -120), placing item 0 120px left of the start.
        manager?.scrollToPositionWithOffset(0, homeViewModel.homeCategoryHorizontalOffset * -1)
    }

    /**
     * An already saved state is kept, so a second entry, such as a marker tap while a long-press
     * sheet is open, still restores the state from before the first entry. A sheet caught dragging
     * or settling is saved as COLLAPSED, because those are not resting states.
     */
    private fun saveBottomSheetState() {
        var state = savedBottomSheetState
        if (state == null) {
            val currentState = bottomSheetBehavior?.state
            state = if (currentState == BottomSheetBehavior.STATE_DRAGGING ||
                currentState == BottomSheetBehavior.STATE_SETTLING
            ) {
                BottomSheetBehavior.STATE_COLLAPSED
            } else {
                bottomSheetBehavior?.state
            }
        }
        savedBottomSheetState = state
    }

    /**
     * Logs the home page view and clears both one-time event flags for the new visit.
     */
    private fun trackHomePageView() {
        eventTracker.trackPageView("홈_메인", "홈_메인_페이지뷰")
        isScrollEventLogged = false
        isExpandEventLogged = false
    }

    /**
     * Height = peek + (measured sheet height - peek) * ratio. Example: measured 1000px, peek 100dp
     * at density 3 = 300px, ratio 0.5 gives 700 * 0.5 + 300 = 650px. Ratio 0 yields exactly the
     * peek height.
     */
    private fun calculateBottomSheetHeight(slideOffsetRatio: Float): Int {
        val portrait = requireContext().isPortrait()
        val peekHeight = requireContext().dpToPx(if (portrait) 100f else 40f, false)
        return ((binding.containerHomeContents.measuredHeight - peekHeight) * slideOffsetRatio).toInt() + peekHeight
    }

    /**
     * Does nothing when the current vertical pin data has no banner, so a banner is never shown
     * without text.
     */
    private fun setFloatingBannerVisible(isShow: Boolean) {
        if (homeViewModel.homeVerticalPin.value?.banner != null) {
            binding.tvFloatingBanner.isVisible = isShow
            binding.vFloatingBannerShadow.isVisible = isShow
        }
    }

    /**
     * Only the callback stored by the last setup is removed, and only while a behavior still
     * exists.
     */
    private fun removeBottomSheetCallback() {
        val callback = bottomSheetCallback
        if (callback != null) {
            bottomSheetBehavior?.removeBottomSheetCallback(callback)
        }
    }

    /**
     * Portrait only. The compass view's visibility serves as the current state of the whole group,
     * so repeated calls from onSlide with the same value return early.
     */
    private fun setMapControlsVisible(isShow: Boolean) {
        if (isPortrait) {
            if (binding.gpsCompassView.isVisible == isShow) {
                return
            }
            binding.rvHomeCategory.isVisible = isShow
            binding.gpsCompassView.isVisible = isShow
            binding.containerMapLayer.isVisible = isShow
            if (homeViewModel.showMyPlaceToolTip.value == true) {
                binding.ivMyplaceTagTooltip.isVisible = isShow
            }
        }
    }

    /**
     * Collapses every vertical pin, whatever its open flag. Other marker types pass through
     * unchanged.
     */
    private fun collapsePinMarkers() {
        mapViewModel.updatePinMarkers { markers ->
            markers.map { marker -> (marker as? VerticalPlace.VerticalPlaceItem)?.copy(expanded = false) ?: marker }
        }
    }

    /**
     * Portrait stretches the app bar background to the parent end, down to the category strip's
     * bottom. Landscape gives it a fixed 360dp width from a 12dp start, ending 12dp below the
     * search bar.
     */
    private fun applyAppBarConstraints(set: ConstraintSet, isPortrait: Boolean): ConstraintSet {
        if (isPortrait) {
            set.constrainWidth(R.id.bg_home_app_bar, ConstraintSet.MATCH_CONSTRAINT)
            set.connect(R.id.bg_home_app_bar, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.connect(R.id.bg_home_app_bar, ConstraintSet.BOTTOM, R.id.rv_home_category, ConstraintSet.BOTTOM)
            set.setMargin(R.id.bg_home_app_bar, ConstraintSet.START, requireContext().dpToPx(0f, false))
            set.setMargin(R.id.bg_home_app_bar, ConstraintSet.BOTTOM, 0)
        } else {
            set.constrainWidth(R.id.bg_home_app_bar, requireContext().dpToPx(360f, false))
            set.connect(R.id.bg_home_app_bar, ConstraintSet.BOTTOM, R.id.container_search_bar, ConstraintSet.BOTTOM)
            set.clear(R.id.bg_home_app_bar, ConstraintSet.END)
            set.setMargin(R.id.bg_home_app_bar, ConstraintSet.START, requireContext().dpToPx(12f, false))
            set.setMargin(R.id.bg_home_app_bar, ConstraintSet.BOTTOM, -requireContext().dpToPx(12f, false))
        }
        return set
    }

    /**
     * Each vertical pin goes back to expanded exactly when it is open, so open pins stay expanded
     * and closed pins collapse.
     */
    private fun resetPinMarkers() {
        mapViewModel.updatePinMarkers { markers ->
            markers.map { marker ->
                (marker as? VerticalPlace.VerticalPlaceItem)?.let { vertical -> vertical.copy(expanded = vertical.open) } ?: marker
            }
        }
    }

    /**
     * Derives every ratio from the visible display height, installs a fresh callback for the given
     * orientation, and sizes the floating button behaviour and map padding. The callback closes
     * over this call's portrait and sheetHeight, so a new call is required whenever the
     * orientation changes.
     */
    private fun setupBottomSheetBehavior(portrait: Boolean) {
        val windowManager = requireActivity().windowManager
        val height = windowManager.getDisplaySizeWithoutSystemBars().height
        // Example: display height 2400px at density 3 with a 150px tab bar gives 2400 - 192 - 150
        // = 2058px of sheet height.
        val sheetHeight = (height - requireContext().dpToPx(64f, false) - tabViewModel.tabViewHeight).toFloat()
        val portraitVisibleHeight = sheetHeight - requireContext().dpToPx(48f, false)
        val portraitControlsLimit = portraitVisibleHeight - requireContext().dpToPx(12f, false)
        val landControlsLimit = sheetHeight - requireContext().dpToPx(12f, false)
        // Controls hide once the sheet passes this fraction. Portrait subtracts 48dp and 12dp:
        // with 2058px, (2058 - 144 - 36) / 2058 ≈ 0.9125. Landscape subtracts only 12dp: 2022 /
        // 2058 ≈ 0.9825.
        val portraitControlsRatio = portraitControlsLimit / sheetHeight
        val landControlsRatio = landControlsLimit / sheetHeight
        // Landscape half-expands 12dp short of the top: 1 - 36 / 2058 ≈ 0.9825 in the example.
        // This lies within 0.7..0.99, so it is kept; a very short or very tall sheet falls back to
        // 0.95.
        val halfExpandedRatioLandValue = 1 - requireContext().dpToPx(12f, false) / sheetHeight
        val halfExpandedRatioPortraitValue = 0.6f
        halfExpandedRatioPortrait = halfExpandedRatioPortraitValue
        Timber.w(
            "halfExpandedRatioPortraitValue:$halfExpandedRatioPortraitValue" +
                " halfExpandedRatioPortrait:$halfExpandedRatioPortraitValue"
        )
        val landRatio = if (halfExpandedRatioLandValue in 0.7f..0.99f) halfExpandedRatioLandValue else 0.95f
        halfExpandedRatioLand = landRatio
        // The floating banner hides at the same fraction as the half-expanded stop for the
        // orientation.
        val portraitBannerLimit = halfExpandedRatioPortrait
        val landBannerLimit = landRatio
        Timber.w("halfExpandedRatioLandValue:$halfExpandedRatioLandValue halfExpandedRatioLand:$landRatio")
        val callback = object : BottomSheetBehavior.BottomSheetCallback() {
            // The latest slide offset, read when settling starts to decide on a forced collapse.
            var oldOffset = 0f

            // Camera position when a drag began. onSlide moves the camera back to it while padding
            // changes, so the map does not drift.
            var startSlideFirstPointWgs84: Wgs84Point? = null

            // A settle just below the half-expanded position from the half-expanded state collapses the sheet
            private fun shouldCollapse(
                behavior: BottomSheetBehavior<ConstraintLayout>,
                isPortrait: Boolean,
                height: Float,
                offset: Float
            ): Boolean {
                // Half the peek height as a fraction of the sheet. Example: portrait peek 300px
                // over 2058px / 2 ≈ 0.073, so with a 0.6 ratio the threshold is ≈ 0.527. Settling
                // from half-expanded with an offset in (0, 0.527) collapses the sheet.
                val peekRatio = requireContext().dpToPx(if (isPortrait) 100f else 40f, false) / height / 2
                val threshold = behavior.halfExpandedRatio - peekRatio
                return homeViewModel.lastBottomSheetState == BottomSheetBehavior.STATE_HALF_EXPANDED &&
                    offset < threshold && offset > 0f
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        startSlideFirstPointWgs84 = mapViewModel.mapCameraState.value.pos
                    }
                    // The collapse is posted, so the state changes after the behavior finishes
                    // dispatching this SETTLING change rather than inside it.
                    BottomSheetBehavior.STATE_SETTLING -> {
                        val behavior = bottomSheetBehavior
                        if (behavior != null && shouldCollapse(behavior, portrait, sheetHeight, oldOffset)) {
                            bottomSheet.post {
                                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                            }
                        }
                    }
                    // Only resting states are stored in lastBottomSheetState. Expanded blocks the
                    // scroll-disable area and switches the search bar to its expanded look.
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        binding.areaScrollDisable.isVisible = true
                        homeViewModel.lastBottomSheetState = newState
                        binding.clSearchBar.backgroundRes(R.drawable.bg_round_r4_pri2_str_pri1)
                        binding.containerSearchBar.transitionToEnd()
                    }
                    // Collapsing re-pads the map, ends any gesture phase and shows the map
                    // controls again.
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        updateMapPadding()
                        binding.areaScrollDisable.isVisible = false
                        isMapMovingByGesture = false
                        homeViewModel.lastBottomSheetState = newState
                        binding.clSearchBar.backgroundRes(R.drawable.bg_round_r4_pri2_str_out_black12)
                        setMapControlsVisible(true)
                        binding.containerSearchBar.transitionToStart()
                    }
                    // Half-expanded re-pads the map but leaves control visibility to onSlide,
                    // which already hid or showed them on the way.
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        updateMapPadding()
                        binding.areaScrollDisable.isVisible = false
                        homeViewModel.lastBottomSheetState = newState
                        binding.clSearchBar.backgroundRes(R.drawable.bg_round_r4_pri2_str_out_black12)
                        binding.containerSearchBar.transitionToStart()
                    }
                }
            }

            override fun onSlide(view: View, slideOffsetRatio: Float) {
                oldOffset = slideOffsetRatio
                val controlsRatio = if (portrait) portraitControlsRatio else landControlsRatio
                val bannerLimit = if (portrait) portraitBannerLimit else landBannerLimit
                // Below the controls ratio the app bar stays at 0. Above it, progress grows
                // linearly to 1 at full expansion. Example: ratio 0.9125 and offset 0.95 give
                // 0.0375 / 0.0875 ≈ 0.43.
                val progress = when (slideOffsetRatio < controlsRatio) {
                    true -> 0f
                    false -> (slideOffsetRatio - controlsRatio) / (1 - controlsRatio)
                }
                setAppBarProgress(progress)
                setMapControlsVisible(slideOffsetRatio < controlsRatio)
                setFloatingBannerVisible(slideOffsetRatio < bannerLimit)
                // The height recorded on every slide feeds updateMapPadding's bottom padding.
                homeViewModel.lastBottomSheetHeight = calculateBottomSheetHeight(slideOffsetRatio)
                // Skipped during a map gesture so the user's pan is not fought. Otherwise the
                // camera is put back to the drag-start point after each padding change.
                if (!isMapMovingByGesture && isPortrait) {
                    updateMapPadding()
                    val startPoint = startSlideFirstPointWgs84
                    if (startPoint != null) {
                        mapViewModel.moveCamera(startPoint, isAnimate = false)
                    }
                }
                if (slideOffsetRatio <= 1.0f) {
                    // The dim grows as 0.12 × offset below 0.4, e.g. offset 0.25 gives 0.03, and
                    // stays at 0.06 from 0.4 upward.
                    val dimAlpha = if (0.4f <= slideOffsetRatio) 0.06f else 0.12f * slideOffsetRatio
                    binding.vMapDim.alpha = dimAlpha
                }
            }
        }
        // The previous orientation's callback is detached first, so only one callback with current
        // ratios is attached.
        removeBottomSheetCallback()
        val behavior = bottomSheetBehavior
        if (behavior != null) {
            behavior.addBottomSheetCallback(callback)
            bottomSheetCallback = callback
            // Ratio and peek height follow the orientation: peek is 100dp in portrait and 40dp in
            // landscape.
            behavior.halfExpandedRatio = if (portrait) halfExpandedRatioPortrait else halfExpandedRatioLand
            behavior.peekHeight = requireContext().dpToPx(if (portrait) 100f else 40f, false)
        }
        // Computed from the portrait ratio in both orientations. Example: 2058 × 0.6 gives 1234px,
        // and maxMapBottomPadding becomes 1234 + 150 + 150 = 1534px at density 3.
        halfExpandedHeight = (sheetHeight * halfExpandedRatioPortrait).toInt()
        maxMapBottomPadding = halfExpandedHeight + tabViewModel.tabViewHeight + requireContext().dpToPx(50f, false)
        val layoutParams = binding.containerFabsPortrait.layoutParams as CoordinatorLayout.LayoutParams
        // A new behaviour replaces any earlier one on every setup. It depends on the home contents
        // sheet and is given halfExpandedHeight.
        val floatingButtonBehavior = MapFloatingButtonBehavior(requireActivity(), null)
        floatingButtonBehavior.setLayoutDependsOn(R.id.container_home_contents)
        floatingButtonBehavior.setNotMovingBottomSheetHeight(halfExpandedHeight)
        layoutParams.behavior = floatingButtonBehavior
        updateMapPadding()
        updateMyPlaceTooltip()
    }

    /**
     * Portrait makes the contents full width. Landscape pins them to a 360dp column 12dp from the
     * start, with the end constraint cleared.
     */
    private fun applyContentsConstraints(set: ConstraintSet, isPortrait: Boolean): ConstraintSet {
        if (isPortrait) {
            set.constrainWidth(R.id.cdl_home_contents, ConstraintSet.MATCH_CONSTRAINT)
            set.connect(R.id.cdl_home_contents, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.setMargin(R.id.cdl_home_contents, ConstraintSet.START, requireContext().dpToPx(0f, false))
        } else {
            set.constrainWidth(R.id.cdl_home_contents, requireContext().dpToPx(360f, false))
            set.clear(R.id.cdl_home_contents, ConstraintSet.END)
            set.setMargin(R.id.cdl_home_contents, ConstraintSet.START, requireContext().dpToPx(12f, false))
        }
        return set
    }

    /**
     * Exactly one FAB group is visible. The banner sits 15dp above the peek height: 115dp in
     * portrait, 55dp in landscape.
     */
    private fun updateFabs(isPortrait: Boolean) {
        binding.containerFabsPortrait.isVisible = isPortrait
        binding.containerFabsLand.isVisible = !isPortrait
        val bottomMargin = requireContext().dpToPx((if (isPortrait) 100f else 40f) + 15, false)
        binding.tvFloatingBanner.setBottomMargin(bottomMargin)
    }

    /**
     * Constraints come first so the sheet setup works on the new layout.
     */
    private fun applyOrientation(isPortrait: Boolean) {
        applyConstraints(isPortrait)
        setupBottomSheetBehavior(isPortrait)
    }

    /**
     * Starts from the root's current constraints, so only the four groups below change. Landscape
     * forces the map controls visible because the slide callback toggles them only in portrait.
     */
    private fun applyConstraints(isPortrait: Boolean) {
        val set = ConstraintSet()
        set.clone(binding.root as ConstraintLayout)
        applyContentsConstraints(set, isPortrait)
        applySearchBarConstraints(set, isPortrait)
        applyAppBarConstraints(set, isPortrait)
        applyCategoryConstraints(set, isPortrait)
        set.applyTo(binding.root as ConstraintLayout)
        updateFabs(isPortrait)
        if (!isPortrait) {
            showMapControls()
        }
    }

    /**
     * Portrait places the strip under the search bar with 17dp left padding. Landscape aligns it
     * with the search bar's top plus 16dp, a 352dp start margin and 32dp padding.
     */
    private fun applyCategoryConstraints(set: ConstraintSet, isPortrait: Boolean): ConstraintSet {
        if (isPortrait) {
            set.connect(R.id.rv_home_category, ConstraintSet.TOP, R.id.container_search_bar, ConstraintSet.BOTTOM)
            set.setMargin(R.id.rv_home_category, ConstraintSet.TOP, requireContext().dpToPx(2f, false))
            set.setMargin(R.id.rv_home_category, ConstraintSet.START, requireContext().dpToPx(0f, false))
            binding.rvHomeCategory.updatePadding(left = requireContext().dpToPx(17f, false))
        } else {
            set.connect(R.id.rv_home_category, ConstraintSet.TOP, R.id.container_search_bar, ConstraintSet.TOP)
            set.setMargin(R.id.rv_home_category, ConstraintSet.TOP, requireContext().dpToPx(16f, false))
            set.setMargin(R.id.rv_home_category, ConstraintSet.START, requireContext().dpToPx(352f, false))
            binding.rvHomeCategory.updatePadding(left = requireContext().dpToPx(32f, false))
        }
        return set
    }

    /**
     * Padding is set before tracking changes, so the first centring uses it. Default tracking is
     * turned on only for the first load per view model, since the flag is cleared.
     */
    private fun initTrackingMode() {
        updateMapPadding()
        if (homeViewModel.isLoadingFirst) {
            mapViewModel.updateTrackingMode(TrackingMode.ON_DEFAULT)
            homeViewModel.isLoadingFirst = false
        }
    }

    /**
     * Tells the map which screen edges are covered. Portrait top is status bar + 64dp search bar +
     * 48dp categories. Landscape pads 372dp on the left for the panel, status bar + 48dp on top
     * and the tab height at the bottom.
     */
    private fun updateMapPadding() {
        val statusBarHeight = requireActivity().getStatusBarHeight()
        val searchBarHeight = DisplayUtil.dpToPx(requireContext(), 64f)
        val categoryHeight = DisplayUtil.dpToPx(requireContext(), 48f)
        val tabViewHeight = tabViewModel.tabViewHeight
        val fabAreaHeight = requireContext().dpToPx(50f, false)
        if (isPortrait) {
            val top = statusBarHeight + searchBarHeight + categoryHeight
            val lastBottomSheetHeight = homeViewModel.lastBottomSheetHeight
            // Example at density 3: lastBottomSheetHeight 0 falls back to 1234px, so bottom = 150
            // + 1234 + 150 = 1534px. A recorded 2000px gives 2300px, which the next line caps at
            // maxMapBottomPadding.
            val bottom = fabAreaHeight + (if (lastBottomSheetHeight == 0) halfExpandedHeight else lastBottomSheetHeight) + tabViewHeight
            mapViewModel.setMapPadding(0, top, 0, if (maxMapBottomPadding <= bottom) maxMapBottomPadding else bottom)
        } else {
            val left = requireContext().dpToPx(372f, false)
            mapViewModel.setMapPadding(left, statusBarHeight + categoryHeight, 0, tabViewHeight)
        }
    }

    /**
     * Re-applies the stored state only when it differs, then syncs the scroll-disable area,
     * recorded height and search bar look for it. Any other stored state changes nothing here.
     */
    private fun restoreBottomSheetState() {
        if (bottomSheetBehavior?.state != homeViewModel.lastBottomSheetState) {
            bottomSheetBehavior?.state = homeViewModel.lastBottomSheetState
        }
        when (homeViewModel.lastBottomSheetState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                binding.areaScrollDisable.isVisible = true
                // Expanded records the full measured height; collapsed records the peek height.
                homeViewModel.lastBottomSheetHeight = calculateBottomSheetHeight(1.0f)
                setAppBarProgress(1.0f)
                binding.clSearchBar.backgroundRes(R.drawable.bg_round_r4_pri2_str_pri1)
                binding.containerSearchBar.transitionToEnd()
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                binding.areaScrollDisable.isVisible = false
                homeViewModel.lastBottomSheetHeight = calculateBottomSheetHeight(0.0f)
                binding.clSearchBar.backgroundRes(R.drawable.bg_round_r4_pri2_str_out_black12)
                binding.containerSearchBar.transitionToStart()
            }
            BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                binding.areaScrollDisable.isVisible = false
                homeViewModel.lastBottomSheetHeight = halfExpandedHeight
                binding.clSearchBar.backgroundRes(R.drawable.bg_round_r4_pri2_str_out_black12)
                binding.containerSearchBar.transitionToStart()
            }
        }
    }

    /**
     * A single progress value drives the app bar alpha and both transitions: 0 is the collapsed
     * look and 1 the expanded one.
     */
    private fun setAppBarProgress(progress: Float) {
        binding.bgHomeAppBar.alpha = progress
        binding.containerSearchBar.progress = progress
        binding.containerHomeContentTop.progress = progress
    }

    private fun applySearchBarConstraints(set: ConstraintSet, isPortrait: Boolean): ConstraintSet {
        // Re-applied on every constraint pass, so accessibility services announce the search text
        // as a button in either orientation.
        binding.tvSearchBar.setAccessibilityDelegate(Button::class.java.name)
        if (isPortrait) {
            set.constrainWidth(R.id.container_search_bar, ConstraintSet.MATCH_CONSTRAINT)
            set.connect(R.id.container_search_bar, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.setMargin(R.id.container_search_bar, ConstraintSet.START, requireContext().dpToPx(0f, false))
        } else {
            set.constrainWidth(R.id.container_search_bar, requireContext().dpToPx(360f, false))
            set.clear(R.id.container_search_bar, ConstraintSet.END)
            set.setMargin(R.id.container_search_bar, ConstraintSet.START, requireContext().dpToPx(12f, false))
        }
        return set
    }

    /**
     * Compose sheet callbacks can call this after the view is gone, so view work is skipped
     * without a binding. The back callback is disabled in every case.
     */
    private fun exitMapBottomSheetMode() {
        if (isBindingInitialized()) {
            val state = savedBottomSheetState
            if (state != null) {
                bottomSheetBehavior?.state = state
                savedBottomSheetState = null
            }
            // Orientation is read from the context, not the field, to pick the FAB group.
            updateFabs(requireContext().isPortrait())
            setFloatingBannerVisible(true)
            binding.root.updatePadding(bottom = tabViewModel.defaultTabViewHeight)
            // The tab bar comes back only if the last tab route is still this page.
            if (tabViewModel.lastDestinationRoute == PAGE_ID) {
                tabViewModel.setTabViewVisible(true)
            }
        }
        onBackPressedCallback.isEnabled = false
    }

    /**
     * Nothing happens before the binding exists. The map centre is saved before relayout so
     * moveCameraAfterResize can return to it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        Timber.w("HomeFragment onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        if (!isBindingInitialized()) {
            return
        }
        savedMapCenter = mapViewModel.currentMapCenterLocation
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        applyOrientation(isPortrait)
    }

    /**
     * Any place sheet is closed and the callback detached before super. Dropping the behavior
     * reference keeps the destroyed view's sheet from being touched later.
     */
    override fun onDestroyView() {
        if (bottomSheetViewModel.isShowing()) {
            bottomSheetViewModel.hideBottomSheet()
        }
        removeBottomSheetCallback()
        bottomSheetBehavior = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Removing on pause and re-adding on resume keeps the callback registered only while this
        // fragment is resumed.
        onBackPressedCallback.remove()
        // Usage is logged with the time elapsed since the last resume, as a string.
        trackUsage("홈_메인", elapsedSinceResume().toString())
        isViewJustCreated = false
    }

    override fun onResume() {
        super.onResume()
        onBackPressedCallback.isEnabled = true
        // Enabled before being re-added, since exitMapBottomSheetMode may have disabled it.
        requireActivity().onBackPressedDispatcher.addCallback(onBackPressedCallback)
        val screenType = MapViewModel.ScreenType.HOME
        mapViewModel.setAdMarkerScreenType(screenType)
        // Tracking and pending page results are handled before data reload and logging. The sheet
        // state is restored last, after the other steps have run.
        initTrackingMode()
        handlePageResult()
        reloadDataIfNeeded()
        trackHomePageView()
        checkClipboardDrive()
        healthCheckViewModel.requestHealthCheck()
        mapViewModel.sendAdMarkerLog(screenType.screenName)
        restoreBottomSheetState()
    }

    /**
     * The binding argument is unused; every step reads the fragment's binding. initView must run
     * first because the observers rely on the adapter and the sheet behavior.
     */
    override fun bind(binding: HomeFragmentBinding) {
        initView()
        initClickListeners()
        initObservers()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): HomeFragmentBinding {
        AnalyticsLogger.logEvent(requireContext(), "HomeFragment - createBinding")
        val fragmentBinding = HomeFragmentBinding.inflate(inflater, container, false)
        // The search bar view model is attached before bind, so data-bound views have it from the
        // first layout pass.
        fragmentBinding.searchBarVM = searchBarViewModel
        return fragmentBinding
    }

    companion object {
        /**
         * Compared with the tab view model's last destination route to decide whether leaving map
         * bottom sheet mode shows the tab bar again.
         */
        const val PAGE_ID = "PAGE_NAVI_HOME"
    }

    val serverEnvironment: ServerEnvironment by inject()

    val settingRepository: SettingRepository by inject()

    /**
     * Exposes the same instance as bottomSheetViewModel under another name.
     */
    val bottomSheetManager: HomeMapBottomSheetViewModel get() = bottomSheetViewModel

    /**
     * Forwards to the base class tracker on every access.
     */
    val eventTracker: TiaraTracker get() = tracker

    val navigator: ScreenNavigator by inject()

    /**
     * Must be assigned before a long press on an unregistered destination, or reading this
     * lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var bookmarkLauncher: ActivityResultLauncher<Intent>

    private val bottomSheetListener = object : HomeBottomSheetListener {
        override fun onDestinationLongPress(title: String, place: PlaceInfo) {
            // Runs in the view's lifecycle scope, so a pending lookup is cancelled with the view.
            viewLifecycleOwner.lifecycleScope.launch {
                val destination: DestinationModel = homeViewModel.getDestinationModel(title, place)
                // 등록된 목적지면 편집 화면으로, 아니면 즐겨찾기 추가 화면으로 이동
                if (destination.destinationId != null) {
                    // The request code passed for the edit screen is 0.
                    navigator.moveDestinationEditScreen(destination, fragment = this@HomeFragment, reqCode = 0)
                } else {
                    PlaceUtil.launchBookmark(requireActivity(), bookmarkLauncher, place, null, "longpress_home")
                }
            }
        }
    }

    /**
     * Scroll changes publish both the view's maxScrollAmount and the current scrollY. The state
     * starts at (0, 0) rather than null, so the compose screen always has a value.
     */
    fun initRecyclerView(scrollView: NestedScrollView, composeView: ComposeView) {
        val scrollState = MutableStateFlow(HomeBottomSheetScrollState(0, 0))

        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, _, scrollY, _, _ ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Assigning value directly drops intermediate states, so the compose screen sees
                // only the latest scroll.
                scrollState.value = HomeBottomSheetScrollState(view.maxScrollAmount, scrollY)
            }
        })

        composeView.setContent {
            HomeBottomSheetScreen(homeViewModel, scrollState, bottomSheetListener, tracker)
        }
    }

    /**
     * Both actions end in resetMapUi, which leaves map bottom sheet mode. Hiding also closes the
     * sheet first.
     */
    fun initBottomSheetContent(bottomSheetContent: MapBottomSheetContent) {
        bottomSheetContent.hideBottomSheetAction = {
            bottomSheetManager.hideBottomSheet()
            resetMapUi()
        }
        bottomSheetContent.resumeAction = { resetMapUi() }
    }

    /**
     * Public entry point for other code to restore the home layout.
     */
    fun resetMapUi() {
        exitMapBottomSheetMode()
    }

    /** 500ms 이내의 연속 클릭은 무시 */
    fun subscribeThrottledClick(clicks: Observable<Long>, onClick: (Long) -> Unit): Disposable =
        clicks
            .filter { clickTime: Long -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
            .doOnNext { lastEventTime = it!! }
            .subscribe({ onClick(it) }, { })

    fun clearMarkerSelection() {
        // Only vertical pins change; every other marker type passes through untouched.
        mapViewModel.updatePinMarkers { markers: List<HomeMarker> ->
            markers.map { marker ->
                if (marker is VerticalPlace.VerticalPlaceItem) marker.copy(expanded = false) else marker
            }
        }
    }

    /** 열려있지 않은 마커만 선택 해제 */
    fun clearClosedMarkerSelection() {
        // Open pins stay expanded; closed pins collapse.
        mapViewModel.updatePinMarkers { markers: List<HomeMarker> ->
            markers.map { marker ->
                if (marker is VerticalPlace.VerticalPlaceItem && !marker.open) marker.copy(expanded = false) else marker
            }
        }
    }

    /**
     * Expands every vertical pin, open or closed. Other marker types pass through unchanged.
     */
    fun selectAllMarkers() {
        mapViewModel.updatePinMarkers { markers: List<HomeMarker> ->
            markers.map { marker ->
                if (marker is VerticalPlace.VerticalPlaceItem) marker.copy(expanded = true) else marker
            }
        }
    }
}
