package app.route.filter

import android.graphics.Rect
import app.config.server.GeoPoint
import app.config.server.KatecPoint
import app.guidance.model.RoadEvent
import app.map.layer.PlaceLayerItem
import app.map.layer.SelectablePlace
import app.map.place.MapViewModel
import app.mapstate.MapSheetState
import app.route.events.MoveToCamera
import app.route.map.RouteResultCardListUIModel
import app.route.map.RouteResultFuelMarker
import app.route2.AroundInfo
import app.route2.NPTrip
import app.route2.NpRoute
import app.route2.RoadInfo
import app.route2.RouteSummary
import app.util2.CoordinateConverter
import app.vehicle.ConnectedCarOption
import map.model.CameraPadding
import map.model.MapCameraState

/**
 * Holds what the route result screen shows on the map: routes, the default (trip) markers, info
 * windows, yugo markers, fuel and search markers, and moves the camera through MapViewModel.
 * The map here is a stand-in, so this keeps the state and geometry and draws nothing itself.
 */
class RouteMapController(
    private val mapViewModel: MapViewModel,
    private val pageUsageLogger: RouteResultTiaraLogger,
) {
    var routes: List<NpRoute> = emptyList()
        private set
    var trip: NPTrip? = null
        private set
    var defaultMarkerRoute: NpRoute? = null
        private set
    var vehicleOption: ConnectedCarOption? = null
        private set
    var parkingMarkerType: PlaceLayerItem.DefaultItem.ParkingType? = null
        private set
    var mapSheetState: MapSheetState? = null
        private set
    var markers: List<SelectablePlace> = emptyList()
        private set
    var polyline: List<NpRoute> = emptyList()
        private set
    var roadInfoWindows: List<RoadInfo> = emptyList()
        private set
    var isRoadInfoWindowVisible: Boolean = false
        private set
    var totalBlockingYugoMarker: NpRoute? = null
    var totalBlockingYugo: RoadEvent? = null
        private set
    var partialBlockingYugoMarkers: List<RoadEvent> = emptyList()
        private set
    var trafficCctvs: List<AroundInfo> = emptyList()
        private set
    var trafficInfoWindows: List<RouteSummary.TrafficInfo> = emptyList()
        private set
    var isTrafficInfoWindowVisible: Boolean = false
        private set
    internal var routeTimeInfoWindows: List<RouteResultCardListUIModel.CardItem> = emptyList()
        private set
    var isRouteTimeInfoWindowVisible: Boolean = false
        private set
    var selectedFuelPosition: GeoPoint? = null
        private set
    internal var fuelMarkers: List<RouteResultFuelMarker> = emptyList()
        private set
    var searchPoiMarkers: List<SelectablePlace> = emptyList()
        private set
    var sectionMarker: Any? = null
        private set
    var selectedMarker: SelectablePlace? = null
        private set
    internal var routeResultData: RouteResultCardListUIModel? = null
        private set
    var mapPadding: Rect = Rect()
        private set
    var cameraPosition: MapCameraState? = null
        private set

    fun setRoutes(routes: List<NpRoute>) {
        this.routes = routes
    }

    fun setDefaultMarker(
        trip: NPTrip?,
        route: NpRoute?,
        vehicleOption: ConnectedCarOption?,
        parkingMarkerType: PlaceLayerItem.DefaultItem.ParkingType?,
        mapSheetState: MapSheetState?,
    ) {
        this.trip = trip
        this.defaultMarkerRoute = route
        this.vehicleOption = vehicleOption
        this.parkingMarkerType = parkingMarkerType
        this.mapSheetState = mapSheetState
    }

    fun setMarkers(markers: List<SelectablePlace>) {
        this.markers = markers
    }

    fun setPolyline(polyline: List<NpRoute>) {
        this.polyline = polyline
    }

    fun setRoadInfoWindow(roadInfoList: List<RoadInfo>, visible: Boolean) {
        roadInfoWindows = roadInfoList
        isRoadInfoWindowVisible = visible
    }

    fun setTotalBlockingYugoMarker(yugo: RoadEvent?) {
        totalBlockingYugo = yugo
    }

    fun setPartialBlockingYugoMarker(yugoList: List<RoadEvent>) {
        partialBlockingYugoMarkers = yugoList
    }

    fun setTrafficCCTV(cctvList: List<AroundInfo>) {
        trafficCctvs = cctvList
    }

    fun setTrafficInfoWindow(trafficInfos: List<RouteSummary.TrafficInfo>, visible: Boolean) {
        trafficInfoWindows = trafficInfos
        isTrafficInfoWindowVisible = visible
    }

    internal fun setRouteTimeInfoWindow(routes: List<RouteResultCardListUIModel.CardItem>, visible: Boolean) {
        routeTimeInfoWindows = routes
        isRouteTimeInfoWindowVisible = visible
    }

    internal fun setFuelMarker(selectedPosition: GeoPoint?, fuelMarkers: List<RouteResultFuelMarker>) {
        selectedFuelPosition = selectedPosition
        this.fuelMarkers = fuelMarkers
    }

    fun setSectionMarker(marker: Any?) {
        sectionMarker = marker
    }

    fun updateSearchPoiMarkers(items: List<SelectablePlace>) {
        searchPoiMarkers = items
    }

    internal fun updateRouteResultData(cardUIModel: RouteResultCardListUIModel?) {
        routeResultData = cardUIModel
    }

    fun updateMapFromDestinationSearch() {
        // Destination search shows only its own markers: the route overlays are taken off.
        removeAllRouteResultData()
    }

    fun onClickRouteMarker(
        marker: SelectablePlace,
        isPlaceIconOnly: Boolean = false,
        isAnotherMarkerClicked: Boolean = true,
        fromDetailView: Boolean = false,
    ) {
        selectedMarker = marker
        if (!isPlaceIconOnly && (isAnotherMarkerClicked || !fromDetailView)) {
            moveCamera(CoordinateConverter.toWgs84(KatecPoint(marker.mapPlaceInfo.x, marker.mapPlaceInfo.y)), null)
        }
    }

    fun clearSelectedMarker() {
        selectedMarker = null
        mapViewModel.clearSelectedMarker()
    }

    fun onCameraStateChanged(cameraState: MapCameraState) {
        cameraPosition = cameraState
    }

    fun updateMapPadding(padding: Rect) {
        mapPadding = padding
        mapViewModel.updateMapCameraPadding(CameraPadding(padding.left, padding.top, padding.right, padding.bottom))
    }

    fun moveToCamera(event: MoveToCamera) {
        val zoomLevel = event.targetZoomLevel
            ?: event.maxZoomLevel?.let { maxZoom -> minOf(mapViewModel.getZoomLevel(), maxZoom) }
        mapViewModel.moveCamera(pos = CoordinateConverter.toWgs84(event.pos), zoomLevel = zoomLevel, isAnimate = event.isAnimate)
    }

    private fun moveCamera(pos: GeoPoint, zoomLevel: Int?) {
        mapViewModel.moveCamera(pos = pos, zoomLevel = zoomLevel, isAnimate = true)
    }

    fun moveCameraToFit(routes: List<NpRoute>, isAnimate: Boolean) {
        val points = routes.flatMap { route ->
            // routePolylineWGS84 gives x as longitude and y as latitude.
            route.routePolylineWGS84().orEmpty().mapNotNull { point ->
                val lng = point["x"]?.toDouble() ?: return@mapNotNull null
                val lat = point["y"]?.toDouble() ?: return@mapNotNull null
                GeoPoint(lat, lng)
            }
        }
        if (points.isEmpty()) return
        mapViewModel.moveCameraToFit(points, isAnimate = isAnimate)
    }

    fun moveCameraByPois(markers: List<SelectablePlace>) {
        val points = markers.map {
            CoordinateConverter.toWgs84(KatecPoint(it.mapPlaceInfo.x, it.mapPlaceInfo.y))
        }
        if (points.isEmpty()) return
        if (points.size == 1) {
            moveCamera(points.first(), null)
        } else {
            mapViewModel.moveCameraToFit(points, isAnimate = true)
        }
    }

    fun removeAllRouteResultData() {
        routes = emptyList()
        setDefaultMarker(null, null, null, null, null)
        markers = emptyList()
        polyline = emptyList()
        setRoadInfoWindow(emptyList(), false)
        totalBlockingYugoMarker = null
        totalBlockingYugo = null
        partialBlockingYugoMarkers = emptyList()
        trafficCctvs = emptyList()
        setTrafficInfoWindow(emptyList(), false)
        setRouteTimeInfoWindow(emptyList(), false)
        setFuelMarker(null, emptyList())
        sectionMarker = null
        selectedMarker = null
        routeResultData = null
    }
}
