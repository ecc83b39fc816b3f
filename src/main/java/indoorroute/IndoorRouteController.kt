/*
 * Keeps the indoor route, route theme, parking-lot and floor display state, and passes changes to
 * the map view controller when one is attached. The route setter takes only indoor-source routes
 * or null. The theme setter registers this controller as the theme's observer, so
 * ThemeColorListener callbacks reach it, and they act only for the current theme id. bindReceiver
 * puts a listener on the active renderer that stores the focused parking lots and forwards them to
 * parkingLotReceiver; destroyInstance removes that listener and clears the stored lots. Floor id
 * and name setters update the renderer's selection and label, then launch a FloorChangeNotifier.
 */
package indoorroute

import app.dispatch.DispatcherPools
import app.map.camera2.MapViewController
import app.map.listener.ThemeColorListener
import app.map.render.FloorChangeNotifier
import app.navi.preset.RouteTheme
import app.parking.trace.ReceiverFailLogger
import app.parking.trace.ReceiverReactLogger
import app.parking.trace.ValueSettingsLogger
import app.parking3.ParkingLotFocusListener
import app.route.segment.ParkingLot
import app.route9.Route
import app.route9.RouteSource
import com.brisavik.knsdk.map.knmapview.KNMapView
import ui.glcolor.GlColorConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class IndoorRouteController() : ThemeColorListener {

    /**
     * Fixed at false, so the log calls guarded by it do not run.
     */
    private val debugMode: Boolean = false

    /**
     * Null unless the secondary constructor sets it; every push uses a safe call, so with no
     * controller the setters only store values.
     */
    internal var mapControlManager : MapViewController? = null
    internal var failCheckReceiver : (String) -> Unit = { dummy ->
        if (debugMode) {
            recordParkingLotReceiverFailLog(dummy)
        }
    }

    // RouteSource 필터
    var route: Route? = null
        set(value) {
            // A non-indoor route is ignored, so the field and the map keep the previous route;
            // null clears it.
            if (value == null || value.routeSource == RouteSource.KNRouteSource_Indoor) {
                field = value // 실내가 아닌거면 r가 안들어감
                mapControlManager?.setIndoorRoute(field)
            }
        }

    private var parkingLots: List<ParkingLot>? = null
    private var previousParkingLots: List<ParkingLot>? = null

    var visibleParkingLot: Boolean = true
        set(value) {
            // The renderer's idle flag is written only when the value really changes.
            if (field != value) {
                field = value
                mapControlManager?.activeRenderer()?.idle?.set(field)
            }
        }

    var visibleFullRoute: Boolean = false
        set(value) {
            // Unlike visibleParkingLot, this pushes to the map on every write, even when the value
            // is unchanged.
            field = value
            mapControlManager?.setIndoorVisibleFullRoute(field)
        }

    var parkingLotReceiver: ParkingLotFocusListener? = null
        set(value) {
            field = value
            // Sends the last received lots to a newly set receiver at once; if no lots have
            // arrived yet, nothing is sent.
            parkingLots?.let {
                field?.onReceiveFocusedParkingLots(
                    mapControlManager?.knMapView as? KNMapView,
                    it
                )
            }
        }

    var routeTheme: RouteTheme = RouteTheme.trafficDay()
        set(value) {

            // Themes count as unchanged when color info and the main and alternate widths all
            // match; then a non-dummy theme is stored and pushed without the color-group and size
            // refresh, and a dummy one leaves the old theme in place.
            if (field.glColorInfo == value.glColorInfo
                && field.lineWidth == value.lineWidth
                && field.strokeWidth == value.strokeWidth
                && field.alterRouteInfo.lineWidth == value.alterRouteInfo.lineWidth
                && field.alterRouteInfo.strokeWidth == value.alterRouteInfo.strokeWidth
            ) {
                //no update case
                if (!value.isDummy) {
                    field = value

                    field.onKNRouteThemeStateObserver = this

                    mapControlManager?.setIndoorRouteTheme(field)
                    mapControlManager?.setIndoorVisibleRgArrow(field.isVisibleRGArrow)
                }
                return
            }

            // A differing theme is stored even when dummy, but a dummy theme stops here before any
            // map update.
            field = value

            if (value.isDummy) return

            // Registered as observer before the updates below, so later theme callbacks reach this
            // controller.
            field.onKNRouteThemeStateObserver = this
            mapControlManager?.setIndoorRouteTheme(field)
            mapControlManager?.setIndoorRouteTheme(field)
            mapControlManager?.setIndoorVisibleRgArrow(field.isVisibleRGArrow)

            // The id passed matches the stored theme, so the guard in colorGroupUpdate passes;
            // type 30 reaches the map as 50 after the offset.
            colorGroupUpdate(field.id, 30)
            // Refreshes main widths, then the alternate route's widths.
            routeSizeUpdate(field.id, true /*main*/)
            routeSizeUpdate(field.id, false /*alt*/)
        }

    internal var previousParkingLotId : Int = -1
    var parkingLotId: Int = -1
        set(value) {
            // Recorded on every write, even when the id is unchanged.
            previousParkingLotId = field

            field = value
            mapControlManager?.activeRenderer()?.let {
                // Uses the current floorName; this setter does not change it.
                val name = floorName
                // The renderer's old selection moves to lastIndex before the new id is selected.
                it.lastIndex = it.selectedIndex
                it.selectedIndex = field
                // A null or empty name becomes the label "nothings".
                it.label = if (name.isNullOrEmpty()) "nothings" else name

                // A new scope is made on each set and the controller keeps no handle to cancel it;
                // the result callback logs with type 0.
                CoroutineScope(DispatcherPools.SchedulerDispatchers.scratchDispatcher).launch {
                    FloorChangeNotifier({ resultCode : Int, resultValue : Int, _ : String ->
                        if (debugMode) {
                            recordParkingLotDataSettingStatusLog(0, resultCode, resultValue, floorName)
                        }
                    }, it)
                }
            }
        }
    var floorName : String?= null
        set(value) {
            // Previous name is saved before overwrite, like previousParkingLotId.
            previousFloorName = field

            field = value
            mapControlManager?.activeRenderer()?.let {
                val name = field
                // Same label rule as parkingLotId: null or empty gives "nothings".
                it.label = if (name.isNullOrEmpty()) "nothings" else name

                CoroutineScope(DispatcherPools.SchedulerDispatchers.scratchDispatcher).launch {
                    FloorChangeNotifier({ resultCode : Int, resultValue : Int, _ : String ->
                        if (debugMode) {
                            // Type 1 marks a floor-name change; the floorName read here is the
                            // value at callback time.
                            recordParkingLotDataSettingStatusLog(1, resultCode, resultValue, floorName)
                        }
                    }, it)
                }
            }
        }
    internal var previousFloorName : String? = null

    /**
     * Attaches the map controller right after the primary constructor runs.
     */
    constructor(knMapControlManager: MapViewController?) : this() {
        mapControlManager = knMapControlManager
    }

    // Setter-call forms for the drive map's parking-lot controller; each writes the property.
    @JvmName("applyParkingLotReceiver") fun setParkingLotReceiver(receiver: ParkingLotFocusListener?) { parkingLotReceiver = receiver }
    @JvmName("applyFloorName") fun setFloorName(name: String?) { floorName = name }
    @JvmName("applyParkingLotId") fun setParkingLotId(id: Int) { parkingLotId = id }
    @JvmName("applyVisibleParkingLot") fun setVisibleParkingLot(visible: Boolean) { visibleParkingLot = visible }

    /**
     * Replaces any listener already on the active renderer; if no controller or renderer exists
     * yet, nothing is bound.
     */
    internal fun bindReceiver() {
        mapControlManager?.activeRenderer()?.parkingListener = object: ParkingLotFocusListener {
            override fun onReceiveFocusedParkingLots(view: KNMapView?, parkingLotInfos: List<ParkingLot>) {
                // Copies the old list before it is replaced, so the log can compare previous and
                // current lots.
                previousParkingLots = parkingLots?.toMutableList()
                parkingLots = parkingLotInfos
                parkingLotReceiver?.onReceiveFocusedParkingLots(
                    mapControlManager?.knMapView as? KNMapView,
                    parkingLotInfos)

                if (debugMode) {
                    recordParkingLotReceiverShootLog(previousParkingLots, parkingLotInfos)
                }
            }
        }
    }

    internal fun destroyInstance() {
        parkingLots = null
        // parkingLotReceiver is not cleared, but with parkingLots null a new receiver gets no
        // replay.
        mapControlManager?.activeRenderer()?.parkingListener = null
    }

    /**
     * Type is 0 for a parking-lot id change and 1 for a floor-name change, matching the setters
     * above.
     */
    private fun recordParkingLotDataSettingStatusLog(type: Int, resultCode: Int, resultValue: Int, floorName: String?) {
        CoroutineScope(DispatcherPools.FallbackDispatchers.smallDispatcher).launch {
            ValueSettingsLogger(this@IndoorRouteController, type, resultCode, resultValue, floorName)
        }
    }

    private fun recordParkingLotReceiverFailLog(message: String) {
        CoroutineScope(DispatcherPools.FallbackDispatchers.smallDispatcher).launch {
            ReceiverFailLogger(this@IndoorRouteController, message)
        }
    }

    private fun recordParkingLotReceiverShootLog(previous: List<ParkingLot>?, current: List<ParkingLot>) {
        CoroutineScope(DispatcherPools.FallbackDispatchers.smallDispatcher).launch {
            ReceiverReactLogger(this@IndoorRouteController, previous, current)
        }
    }

    // ThemeColorListener implements
    /** rgArrow Icon visible change **/
    override fun isRgArrowVisibleChange(themeId: Int, isRgArrowChange: Boolean) {
        // Callbacks for any other theme id are ignored.
        if (routeTheme.id != themeId) return
        mapControlManager?.setIndoorVisibleRgArrow(isRgArrowChange)
        // The map changes in every case, but a dummy theme does not keep the new flag.
        if (!routeTheme.isDummy) routeTheme.isVisibleRGArrow = isRgArrowChange
    }

    /** polyline visible change **/
    override fun isRouteVisibleChange(themeId: Int, isRouteVisibleChange: Boolean) {
        if (routeTheme.id != themeId) return
        mapControlManager?.setIndoorVisibleRoute(isRouteVisibleChange)
        if (!routeTheme.isDummy) routeTheme.isVisibleRoute = isRouteVisibleChange
    }

    /** polyline color update **/
    override fun colorUpdate(themeId: Int, type: Int, color: Int) {
        if (routeTheme.id != themeId) return
        // The converter is handed the current theme along with the type and color, then the map
        // refreshes that color type.
        GlColorConverter.typeToGlToCode(type, color, routeTheme)
        mapControlManager?.indoorRouteColorUpdate(type)
    }

    /** ColorGroup update **/
    override fun colorGroupUpdate(themeId: Int, type: Int) {
        // Same theme-id guard as the other callbacks.
        if (routeTheme.id != themeId) return
        // group types are offset by 20
        mapControlManager?.indoorRouteColorUpdate(type + 20)
    }

    /** main/alt routeSize update **/
    override fun routeSizeUpdate(themeId: Int, isMain: Boolean) {
        if (routeTheme.id != themeId) return
        // The main route passes widths by position; the alternate route uses the named
        // alternate-width parameters.
        if (isMain) {
            mapControlManager?.indoorRouteSizeUpdate(
                routeTheme.lineWidth,
                routeTheme.strokeWidth
            )
        } else {
            mapControlManager?.indoorRouteSizeUpdate(
                alterLineWidth = routeTheme.alterRouteInfo.lineWidth,
                alterStrokeWidth = routeTheme.alterRouteInfo.strokeWidth
            )
        }
    }
}
