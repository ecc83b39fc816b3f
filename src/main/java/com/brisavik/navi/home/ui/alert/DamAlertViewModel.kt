/*
 * Loads one dam's information by damId and publishes it to the UI as a state plus one-shot map
 * events. loadData fetches the data and stores the dam name. It then sets the state to Success and
 * emits events in a fixed order: camera positions, then CCTV markers, then polygon shapes. Any
 * failure other than cancellation turns the state into Fail. The state starts as Loading. uiEvent
 * has no replay or buffer, so events emitted while nothing collects are lost, and each emit
 * suspends until every current collector has taken it.
 */
package com.brisavik.navi.home.ui.alert

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.server.GeoPoint
import app.data.api.DestinationRepository2
import app.geo.NPCoordKatec
import app.geo.NPCoordWgs84
import app.livedata.LiveDataHelper
import app.map.layer.LayerPlace
import app.map.shape.DamShapeItem
import app.navi.route.CoordinateConverter
import app.place.DamInfo
import app.place.PlaceInfo
import app.poi.model.PoiCctv
import home.place.mapper.toMapPlaceInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import route.RoutePoints
import timber.log.Timber

class DamAlertViewModel(
    private val placeRepository: DestinationRepository2,
    val damId: String
) : ViewModel(), KoinComponent, LiveDataHelper
{
    private val damInfoMutable = MutableStateFlow<AlertState>(AlertState.Loading)
    val damInfoState: StateFlow<AlertState> = damInfoMutable

    private val uiEventFlow = MutableSharedFlow<AlertUiEvent>()
    val uiEvent: SharedFlow<AlertUiEvent> = uiEventFlow

    // Stays empty until a load succeeds.
    var damName = ""
    // Null until emitCameraPositions finds at least one ring, then holds the same flattened list
    // that was sent in UpdateCamera.
    var cameraArray: List<GeoPoint>? = null

    private suspend fun emitCameraPositions(damInfo: DamInfo) {
        // With no geometry or no rings, no camera event is sent and cameraArray keeps its old
        // value.
        val coordinates = damInfo.geometry?.coordinates ?: return
        if(coordinates.isEmpty()) return

        // Flatten all coordinate rings into one list of camera positions
        val cameraPoints = ArrayList<GeoPoint>()
        // Rings of 3 and 4 points, for example, give 7 camera positions in ring order.
        for (points in coordinates)
            for ( point in points)
                cameraPoints.add(point)

        cameraArray = cameraPoints
        uiEventFlow.emit(AlertUiEvent.UpdateCamera(cameraPoints))
    }

    private suspend fun emitCctvMarkers(damInfo: DamInfo){
        val cctvPlaces = arrayListOf<LayerPlace.CctvPlace>()
        // If cctvList is null, an UpdateCCTVMarker with an empty list is still emitted.
        damInfo.properties.cctvList?.forEach { cctvInfo ->
            val convertedCoord = CoordinateConverter.wgs84ToKatec(cctvInfo.wgs84.longitude, cctvInfo.wgs84.latitude)
            val footerInfo = PlaceInfo(
                name = cctvInfo.cctvName,
                x = convertedCoord.x,
                y = convertedCoord.y
            )
            val mapPlaceInfo = footerInfo.toMapPlaceInfo()
            val poiCctv = PoiCctv(
                id = cctvInfo.cctvId,
                name = cctvInfo.cctvName,
                roadName = cctvInfo.roadName,
                providerName = cctvInfo.offerName,
                pointWgs84 = NPCoordWgs84(cctvInfo.wgs84.longitude, cctvInfo.wgs84.latitude),
                pointKatec = NPCoordKatec(convertedCoord.x.toFloat(), convertedCoord.y.toFloat()),
                kakaoMapLevel = 0,
                naviMapLevel = 0,
                priority = 0
            )
            cctvPlaces.add(LayerPlace.CctvPlace(mapPlaceInfo, poiCctv))
        }
        uiEventFlow.emit(AlertUiEvent.UpdateCCTVMarker(cctvPlaces))
    }

    private suspend fun emitPolygonShapes(damInfo: DamInfo){
        val geometry = damInfo.geometry ?: return
        val coordinates = geometry.coordinates
        // Each coordinate ring becomes one shape. Unlike the camera step, this step emits even
        // when there are no rings.
        val shapes = ArrayList<DamShapeItem>(coordinates.size).apply {
            coordinates.forEach { points -> add(DamShapeItem(points)) }
        }
        uiEventFlow.emit(AlertUiEvent.UpdatePolygonMarker(shapes))
    }

    // Each call launches its own coroutine, so repeated calls can run at the same time and
    // overwrite each other's results.
    fun loadData() = viewModelScope.launch {
        try {
            // A null result throws at the !!, and the catch below turns that into Fail.
            val damInfo = placeRepository.getTorviRen(damId)!!
            damName = damInfo.properties.damName
            // Success is set before any event is emitted, so if a later emit step throws, the
            // catch replaces Success with Fail.
            damInfoMutable.value = AlertState.Success(damInfo)

            emitCameraPositions(damInfo)
            emitCctvMarkers(damInfo)
            emitPolygonShapes(damInfo)
        } catch (e: CancellationException) {
            // Cancellation, for example when viewModelScope is cleared, must propagate rather than
            // be reported as Fail. On the JVM, coroutine cancellation uses this exception type.
            throw e
        } catch (t: Throwable) {
            t.printStackTrace()
            Timber.e(t)
            damInfoMutable.value = AlertState.Fail
        }
    }

    sealed class AlertUiEvent {

        data class UpdatePolygonMarker(val shapes: List<RoutePoints>) : AlertUiEvent()

        data class UpdateCamera(val positions: List<GeoPoint>) : AlertUiEvent()

        data class UpdateCCTVMarker(val markers: List<LayerPlace.CctvPlace>) : AlertUiEvent()
    }
}
