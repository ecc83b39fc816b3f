/*
 * Shows a folder of saved places as a Compose screen laid over a map, keeping the map's pins,
 * camera and padding in step with the screen's view model. onCreate reads the folder from the
 * launching intent, builds the view model with it, sets up the map through setupMapView and hands
 * the map container to the Compose screen. observeViewModel starts collecting map events, bottom
 * sheet height and marker state only once the map reports ready, so those collectors never act on
 * a map that is not built yet. Marker taps and gestures become analytics events and selection
 * updates, and sheet height or orientation changes become map padding.
 */
package com.brisavik.navi.home.ui.folder.detail

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.widget.FrameLayout
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.brisavik.navi.home.util.removePlaceDetailView
import com.brisavik.navi.home.util.updateFullScreen
import map.model.Angle
import app.util2.toWgs84
import app.toast.RotationTracker as SensorListener
import app.toast.getStatusBarHeight
import map.camera.GestureType2 as GestureType
import map.camera.MapEvent
import app.util2.DeviceUtils as DimenUtils
import k60.FolderModel
import app.map6.TrackingMode
import app.map6.isOff
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.milliseconds
import app.analytics3.TiaraTracker
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.torravan.ApiContainer as PluginContext
import app.map.place.HomeMapController as MapViewHelper
import app.map.place.MapViewModel
import app.map.marker5.LayerType as MarkerLayer
import home.place.mapper.toMapPlaceInfo
import app.map.layer.SearchLayer.GuideItem as FavoriteItem
import app.map.layer.MapClickType as MarkerSource
import app.map.layer.MapLayerItem
import app.design.typography.TDesignTheme

class FolderDetailActivity : AppCompatActivity() {

    private val pluginContext by inject<PluginContext>()
    private val analytics by inject<TiaraTracker>()
    private val mapViewModel by viewModel<MapViewModel>()

    private lateinit var viewModel: FolderDetailViewModel
    private lateinit var mapViewHelper: MapViewHelper
    private lateinit var sensorListener: SensorListener

    /**
     * Set only after setContent has run; the post and postDelayed camera calls go through it, so
     * while it is null those camera moves are skipped.
     */
    private var mapViewContainer: FrameLayout? = null

    /**
     * Uses the typed getParcelableExtra overload on API 33 and newer, and the untyped overload
     * with a safe cast below that; returns null when there is no intent, no extra, or an extra of
     * another type.
     */
    @Suppress("DEPRECATION")
    private fun getFolder(): FolderModel? {
        val intent = this.intent ?: return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(KEY_FOLDER, FolderModel::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>(KEY_FOLDER) as? FolderModel
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a folder the screen cannot be built, so the activity finishes and returns before
        // any lateinit field is set.
        val folder = getFolder() ?: run {
            finish()
            return
        }

        // viewModel, mapViewHelper and sensorListener are set only in this branch; when restored
        // from saved state the activity finishes instead of rebuilding.
        if (savedInstanceState == null) {
            viewModel = getViewModel { parametersOf(folder) }

            val window = this.window
            window.updateFullScreen(true)

            val mapContainer = FrameLayout(this)
            // Runs before setContent, so the sensor collectors and mapViewHelper are set up before
            // the Compose screen receives the container.
            setupMapView(mapContainer) // mapViewHelper 초기화

            setContent {
                TDesignTheme {
                    FolderDetailScreen(
                        analytics = analytics,
                        folder = folder,
                        viewModel = viewModel,
                        mapViewModel = mapViewModel,
                        mapViewContainer = mapContainer,
                        onClickBack = {
                            viewModel.finish()
                            finish()
                        }
                    )
                }
            }

            mapViewContainer = mapContainer
        } else {
            finish()
        }
    }

    private fun setupMapView(mapViewContainer: FrameLayout) {
        // Added as a lifecycle observer, so the tracker follows the activity's lifecycle.
        sensorListener = SensorListener(this)
        lifecycle.addObserver(sensorListener)

        // conflate keeps only the newest angle while the 250 ms delay runs, so the marker rotation
        // changes at most about four times a second and stale readings are dropped.
        sensorListener.rotationFlow
            .conflate()
            .onEach { angle ->
                delay(250)
                mapViewModel.updateCurrentLocationMarkerRotation(Angle(angle))
            }
            .launchIn(lifecycleScope)

        // Each GPS emission only triggers a refresh, since its value is not passed on; conflate
        // collapses bursts into one refresh.
        sensorListener.gpsFlow
            .conflate()
            .onEach { mapViewModel.updateCurrentLocationMarkerPos() }
            .launchIn(lifecycleScope)

        // Tracking starts off, and both the click and search marker layers are made visible with
        // needToUpload false.
        mapViewModel.apply {
            updateTrackingMode(TrackingMode.OFF)
            setAdMarkerScreenType(MapViewModel.ScreenType.SEARCH)
            updateMarkerLayerVisible(
                MarkerLayer.CLICK.key,
                visible = true,
                needToUpload = false
            )
            updateMarkerLayerVisible(
                MarkerLayer.SEARCH.key,
                visible = true,
                needToUpload = false
            )
        }

        // onMapReady defers observeViewModel until the map is ready.
        mapViewHelper = MapViewHelper(
            activity = this,
            mapViewContainer = mapViewContainer,
            onMapReady = { observeViewModel() },
            mainMapViewModel = mapViewModel,
            pluginContext = pluginContext,
            useSharedProxy = false
        )
    }

    /**
     * With tracking off, the camera is moved, animated, to its own current position, which
     * re-applies it under the new viewport; otherwise it recenters on the current location.
     */
    private fun updateCameraPosition() {
        if (mapViewModel.mapUiState.value.trackingMode.isOff()) {
            mapViewModel.moveCamera(
                pos = mapViewModel.mapCameraState.value.pos,
                isAnimate = true
            )
        } else {
            mapViewModel.moveCameraToCurrentLocation(isAnimate = true)
        }
    }

    private fun observeViewModel() {
        // retryWhen returning true resubscribes after any exception, including one thrown in
        // handleMapEvent, so one failing event does not end map event handling.
        mapViewModel.mapCallbackEvent
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .onEach { handleMapEvent(it) }
            .retryWhen { _, _ -> true }
            .launchIn(lifecycleScope)

        // Unlike the other two collectors this one is not bound to STARTED; orientation is read at
        // each emission to choose the padding.
        viewModel.bottomSheetHeightState
            .onEach { heightPx ->
                val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                applyMapPadding(heightPx, isPortrait)
            }
            .launchIn(lifecycleScope)

        // distinctUntilChanged skips equal states; each new state clears every pin and re-adds one
        // per item, so the pins mirror the list.
        viewModel.markerState
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .distinctUntilChanged()
            .onEach { state ->
                // 선택된 마커 정보 유지
                val prevSelectedMarker = mapViewModel.getSelectedMarker()
                
                // 모든 핀 마커 삭제
                mapViewModel.removeAllPinMarker()

                // 마커 업데이트
                mapViewModel.addPinMarkers(state.items.map { it.pinMarker })
                    
                // Example: on the first load with three items, three pins are added, a selected
                // DefaultItem for item 0 is appended, and 500 ms later the camera fits all three
                // points without animation. With no items the camera jumps to the current location
                // instead.
                if (state.initMap) {
                    if (state.items.isEmpty()) {
                        mapViewModel.moveCameraToCurrentLocation(null, isAnimate = false)
                    } else {
                        // 첫 번째 마커 선택 상태로 변경
                        mapViewModel.updatePinMarkers { pinMarkers ->
                            pinMarkers + MapLayerItem.DefaultItem(
                                mapPlaceInfo = state.items[0].favorite.placeInfo.toMapPlaceInfo(),
                                isSelected = true,
                                type = MarkerSource.POI_CLICK
                            )
                        }
                        
                        // Fitting is posted 500 ms later on the container's handler, and is
                        // skipped if the container is still null.
                        mapViewContainer?.postDelayed({
                            mapViewModel.moveCameraToFit(
                                points = state.items.map { it.favorite.katec.toWgs84() },
                                isAnimate = false,
                                duration = 100.milliseconds
                            )
                        }, 500)
                    }
                } else {
                    // 기존에 선택된 마커가 있다면 현재 마커 목록에 다시 포함
                    if (prevSelectedMarker != null && state.items.isNotEmpty()) {
                        mapViewModel.updatePinMarkers { pinMarkers ->
                            pinMarkers + prevSelectedMarker
                        }
                    }
                }
            }
            .launchIn(lifecycleScope)
    }

    private fun handleMapEvent(event: MapEvent) {
        when (event) {
            is MapEvent.LabelClickEvent -> {
                // Every label tap calls removePlaceDetailView before the tapped item is matched.
                removePlaceDetailView()
                val markerItem = event.markerItem
                if (markerItem is FavoriteItem) {
                    analytics.trackEventMeta(
                        "내장소_폴더상세",
                        "내장소_폴더상세_지도액션",
                        mapOf("id" to "my_place")
                    )

                    // scrollPos is used directly as an index into the current items, so it has to
                    // match the list the pins were built from.
                    viewModel.updateSelectItem(
                        favorite = viewModel.markerState.value.items[markerItem.scrollPos].favorite,
                        scrollPos = markerItem.scrollPos,
                        needScroll = true
                    )
                } else if (markerItem is MapLayerItem.DefaultItem) {
                    // Default items are matched to list entries by equal mapPlaceInfo; a tap on a
                    // pin with no matching entry is neither tracked nor selected.
                    val targetItem = viewModel.markerState.value.items.firstOrNull {
                        it.mapPlaceInfo == markerItem.mapPlaceInfo
                    }


                    if (targetItem != null) {
                        analytics.trackEventMeta(
                            "내장소_폴더상세",
                            "내장소_폴더상세_지도액션",
                            mapOf("id" to "my_place")
                        )
                        viewModel.updateSelectItem(
                            favorite = targetItem.favorite,
                            scrollPos = targetItem.scrollPos,
                            needScroll = true
                        )
                    }
                }
            }

            is MapEvent.MapMoveStartEvent -> {
                // The four zoom gestures give zoom, Rotate gives rotation and Pan gives panning;
                // any other gesture is not tracked.
                val eventId = when (event.gestureType) {
                    GestureType.ZoomInOut,
                    GestureType.OneFingerZoom,
                    GestureType.DoubleTapZoomIn,
                    GestureType.TwoFingerTapZoomOut -> "zoom"

                    GestureType.Rotate -> "rotation"
                    GestureType.Pan -> "panning"
                    else -> null
                }

                if (eventId != null) {
                    analytics.trackEventMeta(
                        "내장소_폴더상세",
                        "내장소_폴더상세_지도액션",
                        mapOf("id" to eventId)
                    )
                }
            }

            is MapEvent.ViewportChangeEvent -> {
                // Posted, so the camera update runs in a later main-thread message, after this
                // handler returns.
                mapViewContainer?.post {
                    updateCameraPosition()
                }
            }

            else -> Unit
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only landscape is handled here, with zero sheet height; the view model is told of every
        // configuration change.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyMapPadding(0f, false)
        }

        viewModel.sendUiEvent(FolderDetailEvent.ConfigurationChanged)
    }

    /**
     * Example: portrait with a sheet height of 412.6 px gives top = status bar height, bottom =
     * 413, left = 0; landscape gives left = 372 dp in pixels and 0 elsewhere, whatever height is
     * passed.
     */
    private fun applyMapPadding(sheetHeight: Float, isPortrait: Boolean) {
        mapViewModel.setMapPadding(
            left = if (isPortrait) 0 else DimenUtils.dpToPx(this, 372f),
            top = if (isPortrait) getStatusBarHeight() else 0,
            right = 0,
            bottom = if (isPortrait) sheetHeight.roundToInt() else 0
        )
        // The camera is moved, without animation, to its current position so the new padding takes
        // effect.
        mapViewModel.moveCameraToCurrentMapPosition(false)
    }

    companion object {
        const val KEY_FOLDER = "folder"

        const val SHEET_PEEK_HEIGHT = 84
        const val EMPTY_CONTENT_HEIGHT = 230

        /**
         * The folder goes into the KEY_FOLDER extra that getFolder reads back.
         */
        fun getIntent(context: Context, folder: FolderModel): Intent {
            return Intent(context, FolderDetailActivity::class.java).apply {
                putExtra(KEY_FOLDER, folder)
            }
        }
    }
}
