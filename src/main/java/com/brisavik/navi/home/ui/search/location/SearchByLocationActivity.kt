/*
 * Lets the user pick a location by panning a map, then either returns it to the caller or hands it
 * on to a bookmark screen. In onCreate the view model is given a start location, a map container
 * is built and wrapped by a HomeMapController, and the Compose screen is set up around that
 * container. Camera-move-end events from the map update the location view model's picked location.
 * UI-state emissions re-apply map padding for portrait or landscape. On confirm, the picked
 * location is converted with toKatec into a PlaceInfo, and the action type from the intent decides
 * what happens next.
 */
package com.brisavik.navi.home.ui.search.location

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.brisavik.navi.home.util.PlaceUtil
import com.brisavik.navi.home.util.updateFullScreen
import app.util2.DeviceUtils as DisplayConverter
import app.util2.toKatec
import app.resources4.StringResourceIds
import app.design.typography.TDesignTheme
import app.toast.RotationTracker
import app.toast.isPortrait
import app.dialog2.dpToPx
import app.res2.StringIds
import app.config.server.GeoPoint
import app.data.Location2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import map.camera.MapEvent
import app.map.place.HomeMapController
import app.map.place.MapViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.place.PlaceInfo
import app.torravan.ApiContainer
import app.map6.TrackingMode
import app.map6.isOff
import map.model.Angle

class SearchByLocationActivity : AppCompatActivity() {
    /**
     * The action type chooses the button label and the confirm behaviour; only ADD_PLACE goes on
     * to another screen, and every other value returns a result directly.
     */
    enum class ActionType {
        ADD_PLACE, ADD_HOMEWORK, TREND, NAVIGATION
    }

    companion object {
        private const val KEY_PLACE_INFO = "KEY_PLACE_INFO"
        private const val KEY_ACTION_TYPE = "KEY_ACTION_TYPE"
        private const val KEY_MAP_LOCATION = "KEY_MAP_LOCATION"
        private const val KEY_BTN_TEXT = "KEY_BTN_TEXT"
        private const val KEY_NAME = "KEY_NAME"
        private const val KEY_ADDRESS = "KEY_ADDRESS"

        /**
         * This is the only factory that stores a button text, and getButtonText reads that text
         * only when the type is NAVIGATION.
         */
        fun newIntent(context: Context, location: GeoPoint?, btnTxt: String): Intent {
            return Intent(context, SearchByLocationActivity::class.java).apply {
                putExtra(KEY_MAP_LOCATION, location)
                putExtra(KEY_BTN_TEXT, btnTxt)
                putExtra(KEY_ACTION_TYPE, ActionType.NAVIGATION)
            }
        }

        /**
         * The name and address go to the location view model as creation parameters, and no button
         * text is stored.
         */
        fun newIntent(
            context: Context,
            location: GeoPoint?,
            name: String? = null,
            address: String? = null,
            actionType: ActionType
        ): Intent {
            return Intent(context, SearchByLocationActivity::class.java).apply {
                putExtra(KEY_MAP_LOCATION, location)
                putExtra(KEY_NAME, name)
                putExtra(KEY_ADDRESS, address)
                putExtra(KEY_ACTION_TYPE, actionType)
            }
        }
    }

    private lateinit var sensorListener: RotationTracker

    private val pluginContext: ApiContainer by inject()

    private lateinit var mainMapController: HomeMapController
    private var mapContainer: FrameLayout? = null
    /**
     * The lazy delegate resolves the start location when the view model is first accessed. It uses
     * the intent extra, or the current map camera position if the extra is missing or of another
     * type. For example, launching with a null location starts at wherever mapCameraState
     * currently points.
     */
    private val locationViewModel: LocationSearchViewModel by viewModel {
        parametersOf(
            intent?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getSerializableExtra(KEY_MAP_LOCATION, GeoPoint::class.java)
                } else {
                    it.getSerializableExtra(KEY_MAP_LOCATION) as? GeoPoint
                }
            } ?: getCameraPosition(),
            intent?.getStringExtra(KEY_NAME),
            intent?.getStringExtra(KEY_ADDRESS)
        )
    }
    private val mapViewModel: MapViewModel by viewModel()
    /**
     * Registration happens as a field initializer, so it is in place before the activity starts.
     * Only RESULT_OK is forwarded and closes this screen; a cancelled bookmark flow leaves the
     * user here.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                setResult(RESULT_OK, result.data)
                finish()
            }
        }

    private fun applyFullScreen() {
        window.updateFullScreen(true)
    }

    private fun getActionType(): ActionType? = intent?.let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            it.getSerializableExtra(KEY_ACTION_TYPE, ActionType::class.java)
        } else {
            it.getSerializableExtra(KEY_ACTION_TYPE) as? ActionType
        }
    }

    /**
     * A null type is handled like NAVIGATION. For example, the first factory called with "Go"
     * yields "Go", a missing text falls back to txt_regist, and TREND always yields label_setting.
     */
    fun getButtonText(): String {
        val actionType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(KEY_ACTION_TYPE, ActionType::class.java)
        } else {
            intent.getSerializableExtra(KEY_ACTION_TYPE) as? ActionType
        }
        return when (actionType) {
            null,
            ActionType.NAVIGATION -> intent?.getStringExtra(KEY_BTN_TEXT) ?: getString(StringResourceIds.txt_regist)

            ActionType.ADD_PLACE, ActionType.ADD_HOMEWORK -> getString(StringResourceIds.txt_regist)
            ActionType.TREND -> getString(StringIds.label_setting)
        }
    }

    private fun getCameraPosition(): GeoPoint {
        return mapViewModel.mapCameraState.value.pos
    }

    /**
     * Only camera-move-end events (which store the new center) and viewport changes are handled.
     * The re-centering for a viewport change is posted so it runs after layout, and it is skipped
     * while mapContainer is still null.
     */
    private fun handleMapEvent(event: MapEvent) {
        when (event) {
            is MapEvent.CameraMoveEndEvent -> {
                locationViewModel.setMapLocation(event.position)
            }

            is MapEvent.ViewportChangeEvent -> {
                mapContainer?.post {
                    updateCamera()
                }
            }

            else -> {}
        }
    }

    /**
     * Conflating the flows keeps only the latest reading. Combined with the 250 ms delay, this
     * limits marker rotation updates to roughly four per second.
     */
    private fun setupMapView(mapViewContainer: ViewGroup) {
        sensorListener = RotationTracker(this)
        lifecycle.addObserver(sensorListener)
        sensorListener.rotationFlow
            .conflate()
            .onEach { delay(250); mapViewModel.updateCurrentLocationMarkerRotation(Angle(it)) }
            .launchIn(lifecycleScope)
        sensorListener.gpsFlow
            .conflate()
            .onEach { mapViewModel.updateCurrentLocationMarkerPos() }
            .launchIn(lifecycleScope)

        // Tracking starts OFF, so updateCamera aims at the picked location rather than the device
        // position.
        mapViewModel.updateTrackingMode(TrackingMode.OFF)
        mainMapController =
            HomeMapController(
                this,
                mapViewContainer,
                {
                    // Map event collection is started only from this callback passed to the
                    // controller.
                    observeMapEvents()
                },
                mapViewModel,
                pluginContext,
                false,
                locationViewModel.startLocation,
            )
    }

    private fun updateCamera() {
        // When tracking is off, the camera goes to the picked location; when it is on, it follows
        // the current device position.
        if (mapViewModel.mapUiState.value.trackingMode.isOff()) {
            mapViewModel.moveCamera(locationViewModel.mapLocation, isAnimate = true)
        } else {
            mapViewModel.moveCameraToCurrentLocation(isAnimate = true)
        }
    }

    /**
     * The retryWhen predicate always returns true, so the flow is resubscribed after every
     * exception with no limit or delay. Because of flowWithLifecycle, collection pauses below
     * STARTED.
     */
    private fun observeMapEvents() {
        // Keep listening to map events even after an error in the handler
        mapViewModel.mapCallbackEvent.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .onEach { handleMapEvent(it) }
            .retryWhen { _, _ -> true }
            .launchIn(lifecycleScope)
    }

    private fun observeUiState() {
        locationViewModel.uiState
            .onEach {
                applyBottomSheetLayout(it.isPortrait, it.bottomSheetHeightPx)
            }
            .launchIn(lifecycleScope)
    }

    private fun onClickBtnOk() {
        // A null mapLocation, or a null result from toKatec, leads to the cancel branch below.
        val katecPoint = locationViewModel.mapLocation?.toKatec()
        if (katecPoint != null) {
            // The address fills exactly one of the two address fields, according to its type
            // (JIBUN or ROAD). Any other type, or a missing address, leaves both fields null.
            val placeInfo = PlaceInfo(
                locationViewModel.locationInfo.placeName,
                katecPoint.x,
                katecPoint.y,
                locationViewModel.locationInfo.address?.takeIf { it.type == Location2.Address.AddressType.JIBUN }?.name,
                locationViewModel.locationInfo.address?.takeIf { it.type == Location2.Address.AddressType.ROAD }?.name
            )
            when (getActionType()) {
                null,
                ActionType.ADD_HOMEWORK,
                ActionType.TREND,
                ActionType.NAVIGATION -> {
                    setResult(RESULT_OK, Intent().putExtra(KEY_PLACE_INFO, placeInfo))
                    finish()
                }

                // This branch does not finish the activity; activityLauncher forwards the bookmark
                // screen's OK result and closes this screen then.
                ActionType.ADD_PLACE -> {
                    PlaceUtil.launchBookmark(
                        this@SearchByLocationActivity,
                        activityLauncher,
                        placeInfo,
                        null,
                        "simplesearch_search"
                    )
                }
            }
        } else {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    /**
     * In portrait, the bottom padding equals the sheet height and the first padding argument is 0.
     * In landscape, the bottom padding is 0, the first argument is dpToPx(372), and a side width
     * of 372 is passed to the view model. For example, portrait with a 600 px sheet gives
     * setMapPadding(0, 0, 0, 600).
     */
    private fun applyBottomSheetLayout(isPortrait: Boolean, contentHeightPx: Int) {
        val naviPortraitHeightPx = 0
        val naviLandscapeHeightPx = dpToPx(372f)

        val heightPx = if (isPortrait) contentHeightPx else 0
        val naviHeightPx =
            if (isPortrait) naviPortraitHeightPx else naviLandscapeHeightPx
        // Posting to the container defers the work until its view is attached and laid out; if the
        // container is still null, nothing runs.
        mapContainer?.post {
            val sideWidth = if (isPortrait) 0 else 372
            val heightDp = DisplayConverter.pxToDp(this, heightPx)
            locationViewModel.updatePadding(sideWidth, heightDp, DisplayConverter.pxToDp(this, contentHeightPx))
            mapViewModel.setMapPadding(naviHeightPx, 0, 0, heightPx)

            // After a padding change, the camera is snapped back without animation, but only if
            // the map center no longer matches the picked location.
            if (mapViewModel.currentMapCenterLocation != locationViewModel.mapLocation) {
                mapViewModel.moveCamera(locationViewModel.mapLocation, isAnimate = false)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only portrait versus everything else is passed, so an undefined orientation is treated
        // as landscape.
        locationViewModel.setOrientation(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance is not restored; it is closed instead
        if (savedInstanceState != null) {
            finish()
            return
        }

        // This is the first access to the location view model, which triggers its creation and the
        // start-location lookup.
        locationViewModel.setOrientation(isPortrait())

        postponeEnterTransition()

        applyFullScreen()

        val mapViewContainer =
            FrameLayout(this)
        // The map controller must exist before setContent, because the screen receives the same
        // container.
        setupMapView(mapViewContainer)

        setContent {
            TDesignTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    SearchByLocationScreen(
                        mapViewContainer,
                        locationViewModel,
                        mapViewModel,
                        getButtonText(),
                        ::onClickBtnOk,
                        ::onBackPressed,
                    )
                }
            }
        }

        // The container is assigned before observeUiState starts, so the posted layout work for
        // the first state emission is not skipped.
        mapContainer = mapViewContainer
        observeUiState()
    }

    override fun onPause() {
        super.onPause()
        // The guard is needed because a recreated instance returns from onCreate before the
        // controller is built, yet still reaches onPause and onResume.
        if (::mainMapController.isInitialized) {
            mainMapController.pauseScreen()
        }
    }

    override fun onResume() {
        super.onResume()
        if (::mainMapController.isInitialized) {
            mainMapController.resumeScreen()
        }
    }
}
