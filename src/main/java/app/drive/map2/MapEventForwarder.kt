/*
 * Turns KNMapView callbacks into MapEvent values and passes them to one MapEventListener through
 * onMapAction, alongside MapCameraState snapshots sent through updateMapCameraState. Nothing is
 * forwarded until init runs bindMapListeners. That method registers a gesture listener and a
 * marker listener on the view, plus listeners on its route, user-location and POI properties when
 * these exist. Marker callbacks go through MapMarkerManager to become the app's marker items.
 * Gesture callbacks that start or finish a camera change, and every bearing callback, also push a
 * fresh camera snapshot read from the view.
 */
package app.drive.map2

import app.convert.toNPCoordKatec
import app.geo.NPCoordKatec
import app.geom.FloatPoint
import app.geom.IntPoint
import app.line.MapMarker
import app.line.MapMarker2
import app.map.MapCameraState
import app.map.camera.MapEvent
import app.map.camera.MapEventListener
import app.map.listener.MapGestureListener
import app.map.listener.MarkerEventListener
import app.map.listener.PoiTapListener
import app.map.listener.RouteTapListener
import app.map.listener.UserLocationTapListener
import app.map.marker2.PlaceMarker
import app.route9.Route
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCameraUpdate
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCoordinateRegion
import com.brisavik.knsdk.map.knmapview.KNMapView

/**
 * mapMarkerManager maps SDK markers to app marker items; mapActionCallback receives every event
 * and camera snapshot this class produces.
 */
class MapEventForwarder(
    private val mapView: KNMapView,
    private val mapMarkerManager: MapMarkerManager,
    private val mapActionCallback: MapEventListener
) {

    /**
     * Route, user-location and POI properties that are null when this runs get no listener, and
     * nothing here re-runs the binding later.
     */
    private fun bindMapListeners() {

        mapView.setMapViewEventListener(object : MapGestureListener {

            // Tap and long-press gestures forward the screen point and map coordinate as given,
            // with no camera snapshot.
            override fun onDoubleTapped(
                mapView: KNMapView?,
                screenPoint: IntPoint,
                coordinate: FloatPoint
            ) {
                mapActionCallback.onMapAction(
                    MapEvent.DoubleTapped(
                        screenPoint, coordinate
                    )
                )
            }

            override fun onSingleTapped(
                mapView: KNMapView?,
                screenPoint: IntPoint,
                coordinate: FloatPoint
            ) {
                mapActionCallback.onMapAction(
                    MapEvent.SingleTapped(
                        screenPoint, coordinate
                    )
                )
            }

            override fun onLongPressed(
                mapView: KNMapView?,
                screenPoint: IntPoint,
                coordinate: FloatPoint
            ) {
                mapActionCallback.onMapAction(
                    MapEvent.LongPressed(
                        screenPoint, coordinate
                    )
                )
            }

            // Zoom start and zoom end each push a camera snapshot after the event. The
            // zoom-changing callback forwards only the event, so no snapshot is rebuilt on each
            // step of the gesture.
            override fun onZoomingStarted(mapView: KNMapView?, screenPoint: IntPoint, zoom: Float) {
                mapActionCallback.onMapAction(
                    MapEvent.ZoomingStarted(
                        screenPoint, zoom
                    )
                )
                notifyCameraState()
            }

            override fun onZoomingEnded(mapView: KNMapView?, screenPoint: IntPoint, zoom: Float) {
                mapActionCallback.onMapAction(
                    MapEvent.ZoomingEnded(
                        screenPoint, zoom
                    )
                )
                notifyCameraState()
            }

            override fun onZoomingChanging(
                mapView: KNMapView?,
                screenPoint: IntPoint,
                zoom: Float
            ) {
                mapActionCallback.onMapAction(
                    MapEvent.ZoomingChanging(
                        screenPoint, zoom
                    )
                )
            }


            // Tilt follows the zoom pattern: snapshots on start and end, event only while
            // changing.
            override fun onTiltStarted(mapView: KNMapView?, screenPoint: IntPoint, tilt: Float) {
                mapActionCallback.onMapAction(
                    MapEvent.TiltStarted(
                        screenPoint, tilt
                    )
                )
                notifyCameraState()
            }

            override fun onTiltEnded(mapView: KNMapView?, screenPoint: IntPoint, tilt: Float) {
                mapActionCallback.onMapAction(
                    MapEvent.TiltEnded(
                        screenPoint, tilt
                    )
                )
                notifyCameraState()
            }

            override fun onTiltChanging(mapView: KNMapView?, screenPoint: IntPoint, tilt: Float) {
                mapActionCallback.onMapAction(
                    MapEvent.TiltChanging(
                        screenPoint, tilt
                    )
                )
            }

            // Panning start pushes a snapshot after its event; the panning-changing callback sends
            // only the event.
            override fun onPanningStarted(
                mapView: KNMapView?,
                screenPoint: IntPoint,
                coordinate: FloatPoint
            ) {
                mapActionCallback.onMapAction(
                    MapEvent.PanningStarted(
                        screenPoint, coordinate
                    )
                )
                notifyCameraState()
            }

            override fun onPanningChanging(
                mapView: KNMapView?,
                screenPoint: IntPoint,
                coordinate: FloatPoint
            ) {
                mapActionCallback.onMapAction(
                    MapEvent.PanningChanging(
                        screenPoint, coordinate
                    )
                )
            }

            override fun onPanningEnded(
                mapView: KNMapView?,
                screenPoint: IntPoint,
                coordinate: FloatPoint
            ) {
                // Unlike the other ended callbacks, this pushes the snapshot before the
                // PanningEnded event, so the state update reaches the listener first.
                notifyCameraState()
                mapActionCallback.onMapAction(
                    MapEvent.PanningEnded(
                        screenPoint, coordinate
                    )
                )
            }

            // Bearing pushes a snapshot on start, on every change and on end, unlike zoom, tilt
            // and panning. Its events carry only the bearing and drop the screen point.
            override fun onBearingStarted(
                mapView: KNMapView?,
                screenPoint: IntPoint,
                bearing: Float
            ) {
                mapActionCallback.onMapAction(
                    MapEvent.BearingStarted(bearing)
                )
                notifyCameraState()
            }

            override fun onBearingChanging(
                mapView: KNMapView?,
                screenPoint: IntPoint,
                bearing: Float
            ) {
                mapActionCallback.onMapAction(
                    MapEvent.BearingChanging(bearing)
                )
                notifyCameraState()
            }

            override fun onBearingEnded(
                mapView: KNMapView?,
                screenPoint: IntPoint,
                bearing: Float
            ) {
                mapActionCallback.onMapAction(
                    MapEvent.BearingEnded(bearing)
                )
                notifyCameraState()
            }

            override fun onCameraAnimationEnded(
                mapView: KNMapView?,
                cameraUpdate: KNMapCameraUpdate?
            ) {
                // The update reaches listeners only as its hashCode, which is null when the SDK
                // passes no update.
                mapActionCallback.onMapAction(
                    MapEvent.CameraAnimationEnded(cameraUpdate?.hashCode())
                )
                // Uses the callback form of the draw-bounds read. CameraAnimationEnded is sent
                // first; a second event carrying the state follows once the view reports its
                // bounds.
                notifyCameraStateWithMbr()

            }

            override fun onCameraAnimationCanceled(
                mapView: KNMapView?,
                cameraUpdate: KNMapCameraUpdate?
            ) {
                mapActionCallback.onMapAction(
                    MapEvent.CameraAnimationCanceled(cameraUpdate?.hashCode())
                )
                // A canceled animation takes the synchronous snapshot and sends no follow-up
                // event.
                notifyCameraState()
            }

        })

        mapView.setKnMarkerEventListener(object : MarkerEventListener {

            override fun onSingleTapped(
                mapView: KNMapView?,
                marker: MapMarker
            ) {

                // Taps on markers that MapMarkerManager has no item for are dropped without any
                // event; the other marker callbacks below do the same.
                val markerItem = mapMarkerManager.getMarkerItem(marker) ?: return

                // Collects search markers whose screen point the view judges to overlap a region
                // built from the tapped marker alone. The region is rebuilt for each candidate but
                // is the same every time.
                val overlappedSearchMarkers =
                    mapMarkerManager.getSearchMarker().filter { searchMarker ->
                        with(this@MapEventForwarder.mapView) {
                            val screen = katecToScreen(searchMarker.coordinate)
                            val markerMbr = KNMapCoordinateRegion.initWithMarkers(listOf(marker))
                            isOverlappedWithScreenPoint(screen, markerMbr)
                        }
                    }

                // Search markers with no item are skipped, and then only PoiDetailMarker items are
                // kept. An empty list means no detail marker overlaps the tapped one.
                val overlappedSearchMarkerItems = overlappedSearchMarkers.mapNotNull {
                    mapMarkerManager.getMarkerItem(it)
                }

                val onlyOverlappedDetails = overlappedSearchMarkerItems.mapNotNull {
                    it as? PlaceMarker.PoiMarkerBase.PoiDetailMarker
                }

                // The screen point sent is the projection of the marker's coordinate, not the
                // touch position.
                val screenPoint = this@MapEventForwarder.mapView.katecToScreen(marker.coordinate)

                mapActionCallback.onMapAction(
                    MapEvent.MarkerSingleTapped(markerItem, screenPoint, onlyOverlappedDetails)
                )
            }

            override fun onDoubleTapped(
                mapView: KNMapView?,
                marker: MapMarker
            ) {
                val markerItem = mapMarkerManager.getMarkerItem(marker) ?: return
                mapActionCallback.onMapAction(
                    MapEvent.MarkerDoubleTapped(
                        markerItem
                    )
                )
            }

            override fun onLongPressed(
                mapView: KNMapView?,
                marker: MapMarker
            ) {

                val markerItem = mapMarkerManager.getMarkerItem(marker) ?: return

                mapActionCallback.onMapAction(
                    MapEvent.MarkerLongPressed(
                        markerItem
                    )
                )
            }

            override fun onMarkerAnimateEnded(
                mapView: KNMapView?,
                marker: MapMarker
            ) {

                val markerItem = mapMarkerManager.getMarkerItem(marker) ?: return

                mapActionCallback.onMapAction(
                    MapEvent.MarkerAnimateEnded(
                        markerItem
                    )
                )
            }

            override fun onCalloutBubbleSelected(
                mapView: KNMapView?,
                marker: MapMarker
            ) {

                val markerItem = mapMarkerManager.getMarkerItem(marker) ?: return

                mapActionCallback.onMapAction(
                    MapEvent.MarkerCallOutBubbleSelected(
                        markerItem
                    )
                )
            }

        })


        /** route **/
        mapView.routeProperties?.apply {
            // Route callbacks pass the Route and the SDK's index through unchanged, with no camera
            // snapshot.
            eventListener = object : RouteTapListener {
                override fun onSingleTapped(
                    mapView: KNMapView?,
                    route: Route,
                    index: Int
                ) {
                    mapActionCallback.onMapAction(
                        MapEvent.RouteSingleTapped(route, index)
                    )
                }

                override fun onDoubleTapped(
                    mapView: KNMapView?,
                    route: Route,
                    index: Int
                ) {
                    mapActionCallback.onMapAction(
                        MapEvent.RouteDoubleTapped(route, index)
                    )
                }

                override fun onLongPressed(
                    mapView: KNMapView?,
                    route: Route,
                    index: Int
                ) {
                    mapActionCallback.onMapAction(
                        MapEvent.RouteLongPressed(route, index)
                    )
                }

            }
        }

        /** user location **/
        mapView.userLocation?.apply {
            // The userLocation argument is ignored; these events carry no payload, so listeners
            // must read the view if they need the marker's position.
            eventListener = object : UserLocationTapListener {
                override fun onSingleTapped(
                    mapView: KNMapView?,
                    userLocation: MapMarker2?
                ) {
                    mapActionCallback.onMapAction(
                        MapEvent.UserLocationSingleTapped
                    )
                }

                override fun onDoubleTapped(
                    mapView: KNMapView?,
                    userLocation: MapMarker2?
                ) {
                    mapActionCallback.onMapAction(
                        MapEvent.UserLocationDoubleTapped
                    )
                }

                override fun onLongPressed(
                    mapView: KNMapView?,
                    userLocation: MapMarker2?
                ) {
                    mapActionCallback.onMapAction(
                        MapEvent.UserLocationLongPressed
                    )
                }

                // Sent for any user-location animation end, including ones started by
                // moveUserLocation in CameraController.
                override fun userLocationAnimationEnded(
                    mapView: KNMapView?,
                    userLocation: MapMarker2?
                ) {
                    mapActionCallback.onMapAction(
                        MapEvent.UserLocationAnimationEnded
                    )
                }

            }
        }

        /** poi **/
        mapView.poiProperties?.apply {
            eventListener = object : PoiTapListener {
                override fun onSingleTapped(
                    mapView: KNMapView?,
                    poiId: Long,
                    poiName: Array<String?>?,
                    coordinate: FloatPoint
                ) {

                    // A null name array becomes an empty list and null entries become empty
                    // strings, so [null, "A"] arrives as ["", "A"]; events never hold nulls. The
                    // double-tap and long-press callbacks below apply the same conversion.
                    mapActionCallback.onMapAction(
                        MapEvent.PoiSingleTapped(
                            poiId,
                            poiName?.map { it ?: "" } ?: listOf(),
                            coordinate
                        )
                    )
                }

                override fun onDoubleTapped(
                    mapView: KNMapView?,
                    poiId: Long,
                    poiName: Array<String?>?,
                    coordinate: FloatPoint
                ) {
                    mapActionCallback.onMapAction(
                        MapEvent.PoiDoubleTapped(
                            poiId,
                            poiName?.map { it ?: "" } ?: listOf(),
                            coordinate
                        )
                    )
                }

                override fun onLongPressed(
                    mapView: KNMapView?,
                    poiId: Long,
                    poiName: Array<String?>?,
                    coordinate: FloatPoint
                ) {
                    mapActionCallback.onMapAction(
                        MapEvent.PoiLongPressed(
                            poiId,
                            poiName?.map { it ?: "" } ?: listOf(),
                            coordinate
                        )
                    )
                }
            }
        }

    }


    /**
     * Builds the snapshot synchronously from the view's centre, bearing, tilt, zoom and
     * getMapDrawMbr(). The last two arguments are passed by position as the draw bounds' min and
     * max corners.
     */
    private fun notifyCameraState() {

        val mapDrawMbr = mapView.getMapDrawMbr()

        mapActionCallback.updateMapCameraState(
            MapCameraState(
                katec = NPCoordKatec(mapView.coordinate.x, mapView.coordinate.y),
                bearing = mapView.bearing,
                tilt = mapView.tilt,
                zoom = mapView.zoom,
                mapDrawMbr.min.toNPCoordKatec(),
                mapDrawMbr.max.toNPCoordKatec()
            )
        )
    }

    private fun notifyCameraStateWithMbr() {
        // Every field is read inside the callback, so the centre, bearing, tilt and zoom describe
        // the view when the bounds arrive rather than when they were requested.
        mapView.getMapDrawMbr { mbr ->
            val mapCameraState = MapCameraState(
                katec = NPCoordKatec(mapView.coordinate.x, mapView.coordinate.y),
                bearing = mapView.bearing,
                tilt = mapView.tilt,
                zoom = mapView.zoom,
                mbr.min.toNPCoordKatec(),
                mbr.max.toNPCoordKatec()
            )

            mapActionCallback.updateMapCameraState(
                mapCameraState
            )

            // Sent after updateMapCameraState, so the listener's stored state already equals the
            // one in this event.
            mapActionCallback.onMapAction(
                MapEvent.CameraAnimationEndedWithValidMapCameraState(mapCameraState)
            )
        }

    }

    /**
     * Must be called before any map, marker, route, user-location or POI event is forwarded.
     */
    fun init() {
        bindMapListeners()
    }

}
