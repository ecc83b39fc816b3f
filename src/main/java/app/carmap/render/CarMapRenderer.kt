package app.carmap.render

import app.carmap.trafficlight.TrafficLightDrawer
import app.core.AppEnvironment
import app.core.SettingsStore
import app.drive.usecase.GetDriveInfoUseCase
import app.geom.FloatPoint
import app.guidance.GpsStatusUseCase
import app.guidance.SafetyGuideProvider
import app.line.MapMarker
import app.location5.RecentGpsUseCase
import app.map.marker3.TrafficLightData
import app.navigation.model.MapState
import app.route2.RoadInfo
import dlc.CarIconReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CarMapRenderer internal constructor(

    private val mapView: MapView?,
    private val unitConverter: UnitConverter?,

    ) : KoinComponent {

    private val appEnvironment: AppEnvironment by inject()
    private val settingsStore: SettingsStore by inject()
    private val getDriveInfoUseCase: GetDriveInfoUseCase by inject()
    private val recentGpsUseCase: RecentGpsUseCase by inject()
    private val carIconReader: CarIconReader by inject()
    private val gpsStatusUseCase: GpsStatusUseCase by inject()
    private val safetyGuideProvider: SafetyGuideProvider by inject()

    /**
     * Assigned only when mapView is non-null; with a null view, any traffic light call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var trafficLightDrawer: TrafficLightDrawer

    private val roadPinMarkers = mutableListOf<MapMarker>()

    init {
        mapView?.let { view ->
            trafficLightDrawer = TrafficLightDrawer(unitConverter) { view.screenToKatec(it) }
            view.addMapViewListener(object : MapViewListener {
                override fun onPanningModeChanged(isPanning: Boolean) {}

                override fun onScale() {
                    onMapScaleChanged(mapView?.mapCameraScale ?: 3.0f)
                }

                override fun onStableAreaChanged() {
                    // Area changes before the surface is initialized are ignored.
                    if (view.isInitSurface) {
                        onStableAreaUpdated()
                    }
                }

                override fun onVisibleAreaChanged() {
                    if (view.isInitSurface) {
                        onVisibleAreaUpdated()
                    }
                }
            })
        }
    }

    private fun onMapScaleChanged(scale: Float) {
        trafficLightDrawer.updateScale(scale)
    }

    private fun onStableAreaUpdated() {
        redrawRoadPins()
    }

    private fun onVisibleAreaUpdated() {
        trafficLightDrawer.redraw()
    }

    /**
     * Shows the traffic light while it is visible, otherwise removes it from the map.
     */
    suspend fun onTrafficLightChanged(trafficLight: TrafficLightData) {
        // Immediate dispatch runs inline when the caller is already on the main thread.
        withContext(Dispatchers.Main.immediate) {
            if (trafficLight.isVisible) {
                trafficLightDrawer.updateTrafficLight(trafficLight)
            } else {
                trafficLightDrawer.removeTrafficLight()
            }
        }
    }

    /**
     * Emits once right away and then again after every [intervalMillis].
     */
    private fun tickerFlow(intervalMillis: Long): Flow<Unit> = flow {
        // The first emit is immediate, so the location updates without waiting one interval.
        emit(Unit)
        while (true) {
            delay(intervalMillis)
            emit(Unit)
        }
    }

    /**
     * Periodically moves the user location on the map to the latest drive info.
     */
    fun startLocationUpdates(
        scope: CoroutineScope,
        intervalMillis: Long,
        onMapUpdated: (MapState) -> Unit,
    ): Job = scope.launch {
        tickerFlow(intervalMillis).collect {
            // A failed or empty drive info result skips only this tick; the ticker keeps running.
            val driveInfo = getDriveInfoUseCase().getOrNull() ?: return@collect
            val mapState = driveInfo.map ?: return@collect
            val point = FloatPoint(mapState.x, mapState.y)
            val guideLocation = mapState.location?.knLocation
            // Map view calls run on the main thread; immediate skips a redispatch when the
            // collector is already there.
            withContext(Dispatchers.Main.immediate) {
                mapView?.setUserLocation(
                    point = point,
                    angle = driveInfo.map?.angle ?: 0.0f,
                    durationMillis = 500L,
                )
                // Called after the user location is set, so listeners see the view already moved.
                onMapUpdated(mapState)
                if (guideLocation != null) {
                    mapView?.setRouteGuideLocation(guideLocation, true)
                }
            }
        }
    }

    fun requestRender(onRendered: (() -> Unit)?) {
        mapView?.requestRender { onRendered?.invoke() }
    }

    /**
     * Replaces the road pins, ordered by their priority.
     */
    fun showRoadPins(pins: List<Pair<MapMarker, Int>>) {
        roadPinMarkers.clear()
        // Ascending priority value; the sort is stable, so equal priorities keep their input
        // order.
        roadPinMarkers.addAll(pins.sortedBy { it.second }.map { it.first })
        redrawRoadPins()
    }

    fun removeRoadPins(roadInfos: List<RoadInfo>) {
        // Drops every marker tagged with the pin id of any given road; an empty list removes
        // nothing but still redraws.
        roadPinMarkers.removeAll { maker ->
            roadInfos.any { maker.tag == RoutePinFactory.getRoadPinId(it) }
        }
        redrawRoadPins()
    }

    private fun redrawRoadPins() {
        // The view gets a new list, so later edits to roadPinMarkers do not change what it holds.
        mapView?.setMarkers(roadPinMarkers.copyRoadPinMarkers())
    }
}
