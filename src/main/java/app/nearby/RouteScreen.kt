/*
 * Shows a car-screen preview of the candidate routes to a destination and returns the chosen
 * route's index when the driver starts directions. Creating the screen loads routes through
 * RouteListController. Success rebuilds the template; failure, or a GUIDE_ENDED event on the bus,
 * closes the screen. Map drawing is gated twice: showFullRoute needs an initialized surface, and
 * drawRoutePins also waits for surfaceReady, which only the first visible-area callback sets. The
 * listener attached in onStart, onResume and button handlers all funnel into showFullRoute or
 * updateFullRouteInfo, and RouteListController holds the selected index, pan mode and template
 * data they share.
 */
package app.nearby

import android.graphics.Rect
import androidx.car.app.CarContext
import androidx.car.app.model.Template
import androidx.lifecycle.LifecycleOwner
import analytics4.AutoAnalytics
import analytics4.AutoAnalytics.AutoScreen
import analytics4.AutoAnalytics.AutoScreenEvent
import app.car.screens.RoutePreviewBuilder
import app.carmap.render.CarMapRenderer
import app.carmap.render.DrivingMode
import app.carmap.render.MapSurfaceListener
import app.carmap.render.copyRoadPinMarkers
import app.jalvalin.toDisplayName
import app.drive.RouteListController
import app.guidance.model.GuideState
import app.logging2.AppLogger
import events.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class RouteScreen internal constructor(carContext: CarContext) : BaseScreen(carContext) {

    private val mapView: RoutePreviewBuilder by lazy { RoutePreviewBuilder(carContext) }

    private val routeManager: RouteListController by inject()
    private val mapController: CarMapRenderer by inject()
    private val analytics: AutoAnalytics by inject()

    /**
     * Tracks the pin-drawing coroutine so that a new draw request is dropped, not queued, while a
     * previous one is still running.
     */
    private var routeJob: Job? = null
    /**
     * False until the map reports its first visible area; drawRoutePins draws nothing before then.
     */
    private var surfaceReady: Boolean = false

    init {
        // The route controller observes the same lifecycle, so it receives onCreate before
        // loadRoutes calls into it.
        lifecycle.addObserver(this)
        lifecycle.addObserver(routeManager)

        mapView.setOnClickItem(::setOnClickItem)
        mapView.setOnClickRecenter(::onClickRecenter)
        mapView.setOnClickZoomOut(::onClickZoomOut)
        mapView.setOnClickZoomIn(::onClickZoomIn)
        mapView.setOnClickPanMode(::onClickPanMode)
        mapView.setStartDirections(::startDirection)
    }

    private fun showFullRoute() {
        if (mapController.isInitSurface()) {
            mapController.removeAllCanvas()
            mapController.setMode(DrivingMode.FullRoute)
            drawRoutePins()
            // The callback re-places the road-name pins against the map it is handed on each
            // location update, until onPause stops the updates.
            mapController.startCurrentLocationUpdate(this) {
                mapController.updateFullRoutePins(
                    npRoadInfoList = routeManager.getRoadInfoList().orEmpty(),
                    map = it,
                    isDrivingRoute = routeManager.isPrimaryRoute()
                )
            }
        }
    }

    private fun loadRoutes() {
        // The callback pushes the primary and alternative route geometry to the renderer whenever
        // the controller delivers it.
        routeManager.initialize { routeInfo, multiRouteInfo ->
            mapController.updateMapRoute(
                routeInfo = routeInfo,
                multiRoute = multiRouteInfo
            )
        }
        routeManager.setRouteOptionName(routeManager.getRouteOptionTitle().toDisplayName())
        // On success invalidate makes the host call onGetTemplate again with the loaded template
        // data; on failure the screen closes without a result.
        routeManager.getFullRoutes(
            onSuccess = {
                invalidate()
            },
            onFail = {
                finish()
            }
        )
        startGuideObserver()
    }

    private fun onClickPanMode(isInPanMode: Boolean) {
        AppLogger.recordLog("$className.onClickPanMode($isInPanMode)")
        // Stored on the controller because onClickRecenter reads it later to pick the camera
        // anchor.
        routeManager.screenInPanMode = isInPanMode
        updateFullRouteInfo(isInPanMode)
        analytics.sendEventMeta(AutoScreen.DIRECTION_ROUTE, AutoScreenEvent.CLICK_PAN_MODE)
    }

    private fun onClickRecenter() {
        AppLogger.recordLog("$className.onClickRecenter()")
        // A null position with the chosen anchor recenters without animation; pan mode and normal
        // mode use different anchor points.
        mapController.setMoveToCamera(
            position = null,
            anchor = if (routeManager.screenInPanMode) {
                mapController.panModeCenterAnchor
            } else {
                mapController.stableAreaCenterAnchor
            },
            isAnimate = false,
            withVehicle = false
        )
        analytics.sendEventMeta(AutoScreen.DIRECTION_ROUTE, AutoScreenEvent.CLICK_CURRENT_POS)
    }

    private fun onClickZoomIn() {
        AppLogger.recordLog("$className.onClickZoomIn()")
        // Zoom in and zoom out pass the same step with opposite signs, so one press of each
        // cancels out.
        mapController.setScaleOffset(1.5f)
        analytics.sendEventMeta(AutoScreen.DIRECTION_ROUTE, AutoScreenEvent.CLICK_ZOOM_IN)
    }

    private fun onClickZoomOut() {
        AppLogger.recordLog("$className.onClickZoomOut()")
        mapController.setScaleOffset(-1.5f)
        analytics.sendEventMeta(AutoScreen.DIRECTION_ROUTE, AutoScreenEvent.CLICK_ZOOM_OUT)
    }

    private fun startGuideObserver() {
        launch {
            // Any event that is not GuideState.GUIDE_ENDED is ignored; that one event closes this
            // preview.
            EventBus.listen()
                .filter { it is GuideState && (it == GuideState.GUIDE_ENDED) }
                .collect {
                    finish()
                }
        }
    }

    private fun drawRoutePins() {
        val trip = routeManager.getTrip()
        val selectedRouteList = routeManager.getSelectedRouteList()
        // Nothing is drawn with no selected routes, no trip, or before the visible area is known.
        if (selectedRouteList.isNullOrEmpty() || trip == null || !surfaceReady) {
            return
        }
        if (routeJob?.isActive != true) {
            // Runs on the main thread immediately when already there, inside the controller's
            // scope, not this screen's.
            routeJob = routeManager.launch(Dispatchers.Main.immediate) {
                mapController.removeAllRoute()
                mapController.removeAllCustomObject()

                // Existing routes and custom objects are cleared first, then the job waits 300 ms
                // before placing new pins.
                delay(300)

                val routeInfo = routeManager.getRouteInfo()
                val map = routeManager.driveInfo?.map

                mapController.setTripPins(npTrip = trip)

                if (routeInfo != null) {
                    // Yugo and U-turn pins need route info; when it is null only the trip pins and
                    // road pins are drawn.
                    mapController.setYugoPins(routeInfo.getYugoEventList(), map)
                    mapController.setUTurnPins(
                        routeInfo = routeInfo,
                        map = map,
                        primaryRoute = routeManager.isPrimaryRoute()
                    )
                }

                // Road-name pins come only from the first route in the selected list.
                val firstRoute = selectedRouteList[0]
                val roadnameList = routeManager.createRoadInfoList(firstRoute)
                val roadPins = mapController.createRoadPin(
                    npRoute = firstRoute,
                    npRoadInfoList = roadnameList,
                    map = routeManager.driveInfo?.map,
                    isDrivingRoute = routeManager.isPrimaryRoute()
                )

                mapController.setFullRouteInfo(
                    routeList = selectedRouteList,
                    isAnimate = false,
                    markerList = roadPins.copyRoadPinMarkers()
                ) {
                    // Once the full route is laid out, the camera guide is set relative to the
                    // current location.
                    mapController.setRouteGuideWithCurrentLocation()
                }
                mapController.setRoadPin(roadPins)
            }
        }
    }

    private fun setOnClickItem(index: Int) {
        AppLogger.recordLog("$className.setOnClickItem($index)")
        // Tapping the route that is already selected does nothing, not even the analytics event.
        if (!routeManager.isSelectedRouteIndex(index)) {
            routeManager.changeRoute(index)
            drawRoutePins()
            // Index 0 is logged as the current route and any other index as an alternative, e.g.
            // index 2 gives CLICK_ALTERNATIVE.
            val eventMeta = if (index == 0) {
                AutoScreenEvent.CLICK_CURRENT
            } else {
                AutoScreenEvent.CLICK_ALTERNATIVE
            }
            analytics.sendEventMeta(AutoScreen.DIRECTION_ROUTE, eventMeta)
        }
    }

    private fun updateFullRouteInfo(isInPanMode: Boolean) {
        val selectedRouteList = routeManager.getSelectedRouteList()
        if (selectedRouteList != null) {
            mapController.setFullRouteInfo(
                routeList = selectedRouteList,
                isAnimate = false,
                isOnlyScaleToMbr = true,
                isInPanMode = isInPanMode
            ) {
                mapController.setRouteGuideWithCurrentLocation()
            }
        }
    }

    private fun attachSurfaceListener() {
        val mapSurfaceListener = object : MapSurfaceListener {
            // Starts as an empty rectangle, so the first callback with a non-zero left or right,
            // e.g. left 0 to 120, counts as moved and draws the route.
            var beforeVisibleArea = Rect()
            override fun onSurfaceAvailable() {
                showFullRoute()
            }

            override fun onVisibleAreaChanged() {
                super.onVisibleAreaChanged()
                surfaceReady = true
                val hasMoved: Boolean
                with(mapController.visibleArea) {
                    // Only horizontal edges count as movement and only the bottom edge as a
                    // resize; a change to the top edge alone does not redraw.
                    hasMoved = beforeVisibleArea.left != left
                            || beforeVisibleArea.right != right
                    val hasResize = beforeVisibleArea.bottom != bottom
                    beforeVisibleArea = this
                    if (hasMoved || hasResize) {
                        showFullRoute()
                    }
                }
            }
        }
        mapController.setSurfaceListener(mapSurfaceListener)
    }

    private fun startDirection() {
        AppLogger.recordLog("$className.startDirection()")
        // The selected index is handed back to the screen that pushed this one before it closes.
        setResult(routeManager.getSelectedIndex())
        finish()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        loadRoutes()
        analytics.sendPageView(AutoScreen.DIRECTION_ROUTE)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        lifecycle.removeObserver(this)
        lifecycle.removeObserver(routeManager)
    }

    override fun onGetTemplate(): Template {
        return mapView.setTemplateData(routeManager.templateData).build()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Location updates started in showFullRoute are stopped while paused and restarted through
        // showFullRoute in onResume.
        mapController.stopCurrentLocationUpdate()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        showFullRoute()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // The listener is attached on every start; its first visible-area callback is what lets
        // pins be drawn.
        attachSurfaceListener()
    }
}
