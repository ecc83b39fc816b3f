/*
 * Shows a full-screen map for one alert, whose id comes from the launching intent, and links map
 * events and alert events to a bottom sheet, markers, shapes and camera moves. onCreate builds one
 * FrameLayout, hands it to HomeMapController and shows that same container inside the Compose
 * screen. Padding, collection of both event flows and alert loading all start from the
 * controller's onMapReady callback. Alert events then push CCTV markers, polygons and camera fits
 * into MapViewModel, while CCTV label clicks open a sheet held by PlaceInfoViewModel. Back presses
 * and POI or terrain clicks close that sheet first.
 */
package com.brisavik.navi.home.ui.alert

import app.action.ActionLink
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.torravan.ApiContainer
import com.brisavik.navi.home.util.updateFullScreen
import app.design.typography.TDesignTheme
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import map.camera.MapEvent
import app.map.marker5.LayerType
import app.map.layer.LayerPlace
import app.map.place.HomeMapController
import app.map.place.MapViewModel
import mapsheet.MapBottomSheetContent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import app.placeinfo.MapBottomSheetScreen
import app.placeinfo.PlaceInfoViewModel
import app.poi.MarkerClickBottomSheetScreen
import app.map6.TrackingMode
import app.util2.DeviceUtils

class TorviRenActivity : AppCompatActivity(), KoinComponent {
    /**
     * Assigned at the end of onCreate and used only to post camera work onto the map view's queue;
     * while it is null those posts are skipped.
     */
    private var mapContainer: FrameLayout? = null
    /**
     * Pause and resume are forwarded to it; the safe calls make them no-ops when onCreate returned
     * before building it.
     */
    private var mainMapController: HomeMapController? = null

    /**
     * Receives the id put in by newIntent; a missing extra passes null.
     */
    private val alertViewModel by viewModel<DamAlertViewModel> {
        parametersOf(intent?.getStringExtra(ID_KEY))
    }

    private val mapViewModel by viewModel<MapViewModel>()

    private val pluginContext by inject<ApiContainer>()

    private val bottomSheetViewModel by viewModel<PlaceInfoViewModel>()

    private val alertRepository by inject<ActionLink>()

    /**
     * Lazy, so no tracker exists until the first click or page-view event.
     */
    private val analytics by lazy {
        TorviRenAnalytics()
    }

    private fun enterFullScreen() {
        window.updateFullScreen(true)
    }

    private fun handleMapEvent(event: MapEvent) {
        // Only CCTV label clicks, POI or terrain clicks and viewport changes are acted on; every
        // other event is ignored.
        when (event) {
            is MapEvent.LabelClickEvent -> {
                val marker = event.markerItem
                // Labels of any other place type open no sheet and track nothing.
                if (marker is LayerPlace.CctvPlace) {
                    // The booleans and 75.0f are positional arguments whose meaning is defined by
                    // showBottomSheet.
                    bottomSheetViewModel.showBottomSheet(
                        MapBottomSheetContent(
                            bodyScreen = null,
                            menuScreen = {
                                MarkerClickBottomSheetScreen(
                                    mainBottomSheetViewModel = bottomSheetViewModel,
                                    mapViewModel = mapViewModel,
                                    actionLink = alertRepository,
                                    markerItem = marker,
                                    onClick = {}
                                )
                            }
                        ),
                        false,
                        false,
                        75.0f,
                        true,
                        false
                    )
                    // Tracked once per CCTV label click, after the sheet is requested, with the
                    // alert's damName as id.
                    analytics.trackClickEvent(
                        page = "홈_메인",
                        actionName = "댐방류_메인_cctv재생",
                        eventMeta = mapOf("id" to alertViewModel.damName)
                    )
                }
            }

            is MapEvent.PoiClickEvent,
            is MapEvent.TerrainClickEvent -> {
                // Hiding runs only when a sheet is actually open.
                if (bottomSheetViewModel.isShowing()) {
                    bottomSheetViewModel.hideBottomSheet()
                }
            }

            is MapEvent.ViewportChangeEvent -> {
                // 현재 방향 확인
                val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                // 화면 회전 시 패딩 값 업데이트
                updateMapPadding(isPortrait)
                // 카메라 위치 업데이트
                mapContainer?.post {
                    // Posted, so the move runs after this event is handled; updateMapPadding above
                    // has also scheduled a fit 500 ms later, which replaces this position whenever
                    // cameraArray is set.
                    moveCameraToCurrentPosition()
                }
            }

            else -> Unit
        }
    }

    private fun moveCameraToCurrentPosition() {
        mapViewModel.moveCameraToCurrentMapPosition(true)
    }

    private fun initMapController(mapViewContainer: ViewGroup) {
        mapViewModel.updateTrackingMode(TrackingMode.OFF)
        // onMapReady is the only place that starts flow collection and loadData, so no alert data
        // is requested and no event handled before the map reports ready.
        mainMapController =
            HomeMapController(
                activity = this,
                mapViewContainer = mapViewContainer,
                onMapReady = {
                    updateConfiguration()
                    observeFlows()
                    alertViewModel.loadData()
                },
                mainMapViewModel = mapViewModel,
                pluginContext = pluginContext,
                useSharedProxy = false
            )
    }

    /**
     * Runs once, when the map is ready; later rotations reach the sheet through
     * onConfigurationChanged and reach the padding through viewport events.
     */
    private fun updateConfiguration() {
        val isPortrait =
            resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        bottomSheetViewModel.onConfigurationChanged(
            isPortrait, resources.configuration.screenHeightDp
        )

        // 지도 패딩 업데이트
        updateMapPadding(isPortrait)
    }

    private fun observeFlows() {
        // Collected only while the activity is at least STARTED, and restarted each time it
        // returns to STARTED.
        mapViewModel.mapCallbackEvent.flowWithLifecycle(this.lifecycle, Lifecycle.State.STARTED)
            .onEach {
                handleMapEvent(it)
            }.retryWhen { cause, attempt ->
                true // retry unconditionally
            }
            .launchIn(this.lifecycleScope)

        // Gated by the lifecycle the same way; event types other than the three below are ignored.
        alertViewModel.uiEvent.flowWithLifecycle(this.lifecycle, Lifecycle.State.STARTED)
            .onEach { event ->
                when (event) {
                    is DamAlertViewModel.AlertUiEvent.UpdateCCTVMarker -> {
                        // The lambda ignores its argument and returns the event's markers.
                        mapViewModel.updatePlaceMarkerItems { event.markers }
                        // The CCTV layer is made visible again on every marker update.
                        mapViewModel.updateMarkerLayerVisible(
                            LayerType.CCTV.key,
                            true
                        )
                        // The page view fires on each CCTV marker update rather than on creation.
                        analytics.trackPageViewEventMeta(
                            page = "홈_메인",
                            actionName = "댐방류_메인_페이지뷰",
                            pageMeta = mapOf(
                                "id" to alertViewModel.damName
                            )
                        )
                    }
                    is DamAlertViewModel.AlertUiEvent.UpdateCamera -> {
                        mapViewModel.moveCameraToFit(event.positions, isAnimate = true)
                    }
                    is DamAlertViewModel.AlertUiEvent.UpdatePolygonMarker -> {
                        mapViewModel.updateShapes(event.shapes)
                    }
                    else -> Unit
                }
            }
            .launchIn(this.lifecycleScope)
    }

    /**
     * 지도 패딩 업데이트
     * @param isPortrait 세로 모드 여부
     */
    private fun updateMapPadding(isPortrait: Boolean) {
        // Portrait keeps 230 dp at the bottom for the sheet, and landscape keeps 392 dp on the
        // left; every other side gets 12 dp. Example: portrait gives left, top, right, bottom of
        // 12, 12, 12, 230 dp, and landscape gives 392, 12, 12, 12 dp, each converted to pixels.
        val portraitSheetHeightDp = 230.0f

        val left = if (isPortrait) {
            DeviceUtils.dpToPx(this, 12)
        } else {
            DeviceUtils.dpToPx(this, 392.0f)
        }
        val right = DeviceUtils.dpToPx(this, 12)
        val top = DeviceUtils.dpToPx(this, 12)
        val bottom = if (!isPortrait) {
            DeviceUtils.dpToPx(this, 12)
        } else {
            DeviceUtils.dpToPx(this, portraitSheetHeightDp)
        }
        mapViewModel.setMapPadding(
            left = left,
            top = top,
            right = right,
            bottom = bottom
        )
        // After 500 ms the camera refits to cameraArray so its points sit inside the new padding;
        // while it is null, before data loads, nothing moves. Each call schedules its own refit,
        // so repeated viewport changes queue several.
        mapContainer?.postDelayed({
            val positions = alertViewModel.cameraArray

            if (positions != null) {
                mapViewModel.moveCameraToFit(
                    points = positions,
                    isAnimate = true
                )
            }
        }, 500)
    }

    /**
     * Only the sheet model is told here; map padding is updated when a ViewportChangeEvent is
     * handled.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isPortrait =
            newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        bottomSheetViewModel.onConfigurationChanged(isPortrait, newConfig.screenHeightDp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An instance recreated from saved state closes instead of rebuilding the map and screen.
        if (savedInstanceState != null) {
            finish()
            return
        }
        enterFullScreen()

        // One container is shared by HomeMapController and TorviRenScreen, so the map view built
        // by the controller is the one the screen shows.
        val mapContainer = FrameLayout(this)
        // The controller takes the container before setContent, so the screen composes a container
        // the controller already owns.
        initMapController(mapContainer)
        setContent {
            TDesignTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    // Falls back to a default RotationState until the LiveData holds a value.
                    val rotationState = bottomSheetViewModel.rotationState.observeAsState().value
                        ?: PlaceInfoViewModel.RotationState()
                    // The screen's back action goes through onBackPressed, which reaches
                    // backPressCallback.
                    TorviRenScreen(mapViewContainer = mapContainer, viewModel = alertViewModel) {
                        onBackPressed()
                    }
                    // The sheet is composed only while sheetState.visible; it fills the parent,
                    // offset from the start by rotationState.startMargin.
                    if (bottomSheetViewModel.sheetState.visible) {
                        ConstraintLayout(
                            modifier = Modifier.fillMaxSize()
                        ) {
                            val (sheetRef) = createRefs()
                            MapBottomSheetScreen(
                                modifier = Modifier.constrainAs(sheetRef) {
                                    width = Dimension.matchParent
                                    height = Dimension.matchParent
                                    start.linkTo(parent.start, rotationState.startMargin.dp)
                                    bottom.linkTo(parent.bottom)
                                    top.linkTo(parent.top)
                                },
                                viewModel = bottomSheetViewModel,
                                mapViewModel = mapViewModel
                            )
                        }
                    }
                }
            }
        }
        // This is the only assignment, so posts made before this point are skipped.
        this.mapContainer = mapContainer
        // 백버튼 처리
        onBackPressedDispatcher.addCallback(backPressCallback)
    }

    /**
     * Enabled from creation, so the first press closes an open sheet and a later press finishes
     * the activity.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (bottomSheetViewModel.isShowing()) {
                bottomSheetViewModel.hideBottomSheet()
            } else {
                finish()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mainMapController?.pauseScreen()
    }

    override fun onResume() {
        super.onResume()
        mainMapController?.resumeScreen()
    }

    companion object {
        /**
         * Shared by newIntent and the alertViewModel parameter lookup, so both read the same
         * extra.
         */
        private const val ID_KEY = "ID"
        fun newIntent(context: Context, id: String): Intent {
            return Intent(context, TorviRenActivity::class.java).apply {
                putExtra(ID_KEY, id)
            }
        }
    }
}
