/*
 * Turns callbacks from the map SDK into a single stream of MapEvent values. Each hub builds three
 * listener objects once and hands them out through getters: the POI tap handler wrapped in an
 * OverlayState, the marker listener and the map gesture listener. Only their single-tap callbacks
 * push events into the shared flow, and they do so through tryEmit. Consumers collect
 * mapViewEvent. The flow keeps no replay, so events fired while nobody is collecting are lost. Map
 * double taps and long presses are only logged, and the remaining callbacks do nothing.
 */
package app.carmap.render

import app.geom.FloatPoint
import app.geom.IntPoint
import app.line.MapMarker
import app.map.listener.MapGestureListener
import app.map.listener.MarkerEventListener
import app.map.listener.OverlayState
import app.map.listener.PoiTapListener
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCameraUpdate
import com.brisavik.knsdk.map.knmapview.KNMapView
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import timber.log.Timber

class MapEventHub {

    /**
     * Simple class name, used as the prefix of every log line this hub writes.
     */
    private val tag = this::class.java.simpleName

    /**
     * A buffer of 1 with DROP_OLDEST means tryEmit never suspends or fails. A new collector only
     * receives events emitted after it subscribed.
     */
    private val eventFlow = MutableSharedFlow<MapEvent>(0,1,BufferOverflow.DROP_OLDEST)
    /**
     * Read-only view of eventFlow, so outside code can collect events but cannot emit them.
     */
    val mapViewEvent : SharedFlow<MapEvent> = eventFlow

    /**
     * Without this rename, the function and the mapViewEvent property getter would both compile to
     * getMapViewEvent() on the JVM and clash. The same holds for getPoiProperties and
     * getMapViewEventListener below.
     */
    @JvmName("getMapViewEventFn")
    fun getMapViewEvent() : SharedFlow<MapEvent>{
        return mapViewEvent;
    }

    /**
     * The POI tap handler is not exposed on its own; it reaches callers only inside this
     * OverlayState, already attached as its eventListener.
     */
    val poiProperties = OverlayState().apply {
        eventListener = (object : PoiTapListener {
            override fun onDoubleTapped(mapView: KNMapView?, poiId: Long, poiName: Array<String?>?, coord: FloatPoint) {
            }
            override fun onLongPressed(mapView: KNMapView?, poiId: Long, poiName: Array<String?>?, coord: FloatPoint) {
            }
            override fun onSingleTapped(mapView: KNMapView?, poiId: Long, poiName: Array<String?>?, coord: FloatPoint) {
                Timber.d("$tag.onPOISelected($poiId, $poiName, $coord")
                // Null entries in the name array are dropped, and a null array becomes an empty
                // list, so POISelected always carries a non-null list. For example, ["A", null,
                // "B"] becomes ["A", "B"].
                eventFlow.tryEmit(MapEvent.POISelected(poiId, poiName?.filterNotNull() ?: emptyList(), coord))
            }
        })
    }

    @JvmName("getPoiPropertiesFn")
    fun getPoiProperties(): OverlayState {
        return poiProperties
    }

    val markerEventListener = object: MarkerEventListener {
        override fun onCalloutBubbleSelected(mapView: KNMapView?, marker: MapMarker) {
        }
        override fun onDoubleTapped(mapView: KNMapView?, marker: MapMarker) {
        }
        override fun onLongPressed(mapView: KNMapView?, marker: MapMarker) {
        }
        override fun onMarkerAnimateEnded(mapView: KNMapView?, marker: MapMarker) {
        }
        override fun onSingleTapped(mapView: KNMapView?, marker: MapMarker) {
            // Marker taps pass on the MapMarker itself, with no screen point or map coordinate.
            eventFlow.tryEmit(MapEvent.MarkerSingleTapped(marker))
        }
    }

    /**
     * Needs no JvmName, because the property's own getter compiles to getMarkerEventListener,
     * which is a different name.
     */
    fun getMapMarkerEventListener(): MarkerEventListener{
        return markerEventListener
    }

    val mapViewEventListener = object : MapGestureListener {
        override fun onBearingChanging(mapView: KNMapView?, screenPoint: IntPoint, bearing: Float) {
        }

        override fun onBearingEnded(mapView: KNMapView?, screenPoint: IntPoint, bearing: Float) {
        }

        override fun onBearingStarted(mapView: KNMapView?, screenPoint: IntPoint, bearing: Float) {
        }

        override fun onCameraAnimationCanceled(mapView: KNMapView?, cameraUpdate: KNMapCameraUpdate?) {
        }

        override fun onCameraAnimationEnded(mapView: KNMapView?, cameraUpdate: KNMapCameraUpdate?) {
        }

        override fun onDoubleTapped(mapView: KNMapView?, screenPoint: IntPoint, coord: FloatPoint) {
            // Map double taps and long presses are logged here, but they put nothing on the flow.
            Timber.d("$tag.onDoubleTapped(mapView, $screenPoint, $coord")
        }

        override fun onLongPressed(mapView: KNMapView?, screenPoint: IntPoint, coord: FloatPoint) {
            Timber.d("$tag.onLongPressed(mapView, $screenPoint, $coord")
        }

        override fun onPanningChanging(mapView: KNMapView?, screenPoint: IntPoint, coord: FloatPoint) {
        }
        override fun onPanningEnded(mapView: KNMapView?, screenPoint: IntPoint, coord: FloatPoint) {
        }
        override fun onPanningStarted(mapView: KNMapView?, screenPoint: IntPoint, coord: FloatPoint) {
        }

        override fun onSingleTapped(mapView: KNMapView?, screenPoint: IntPoint, coord: FloatPoint) {
            Timber.d("$tag.onSingleTapped(mapView, $screenPoint, $coord")
            // The event keeps both the screen pixel position and the map coordinate of the tap.
            eventFlow.tryEmit(MapEvent.SingleTapped(screenPoint,coord))
        }
        override fun onTiltChanging(mapView: KNMapView?, screenPoint: IntPoint, tilt: Float) {
        }
        override fun onTiltEnded(mapView: KNMapView?, screenPoint: IntPoint, tilt: Float) {
        }
        override fun onTiltStarted(mapView: KNMapView?, screenPoint: IntPoint, tilt: Float) {
        }
        override fun onZoomingChanging(mapView: KNMapView?, screenPoint: IntPoint, zoom: Float) {
        }
        override fun onZoomingEnded(mapView: KNMapView?, screenPoint: IntPoint, zoom: Float) {
        }
        override fun onZoomingStarted(mapView: KNMapView?, screenPoint: IntPoint, zoom: Float) {
        }

    }

    @JvmName("getMapViewEventListenerFn")
    fun getMapViewEventListener() : MapGestureListener{
        return mapViewEventListener
    }
}
