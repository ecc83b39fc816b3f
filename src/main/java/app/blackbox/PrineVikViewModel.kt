/*
 * Starts and ends a transaction through bizApi for BIZ-type navigation and keeps the active
 * transaction id in NaviSettingRepository. startPrineVikIfBiz builds a TransactionParamsInfo from
 * the trip and its first route and, on success, stores the trip's transId. Either end method later
 * reads that id, clears it and asks bizApi to end it. A stored id is also sent as prevId on the
 * next start, which links consecutive transactions.
 */
package app.blackbox

import app.torravan.ApiContainer
import app.drive.model.DriveUIModel
import app.geo.toNPCoordWgs84
import app.lab2.AppSettings
import app.navi.route.NaviState
import app.navi.settings2.NaviSettingRepository
import app.route2.NPTrip
import app.route2.NpRoute
import app.transaction.TransactionParamsInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class PrineVikViewModel(
    viewModelScope: CoroutineScope,
    private val pluginContext: ApiContainer,
    private val naviSettingRepository: NaviSettingRepository,
) : GuideBaseViewModel() {
    private val scope = viewModelScope

    override fun setOrientation(isPortrait: Boolean) {
    }

    override fun setType(type: DriveUIModel.Type2) {
    }

    /**
     * Assembles the request from the trip config, the goal and the route totals. The group id and
     * daldeTro values are cast to String, so a value of any other type throws ClassCastException.
     */
    private fun createPrineVikRequest(
        trip: NPTrip,
        route: NpRoute,
        prevId: String?,
        polylines: List<Map<String, Number>>?
    ): TransactionParamsInfo {
        val configJson = trip.config
        val goals = trip.goal
        // After conversion to WGS84, x is read as longitude and y as latitude, matching the lng
        // and lat keys in the destination JSON.
        val goalPos = goals.location.pos.toNPCoordWgs84()
        val goalLng = goalPos.x
        val goalLat = goalPos.y

        // carType is sent as the stored value plus one, and rpOption depends on it: a stored
        // carType of 6 gives 6 + 1 = 7 and rpOption 4, while any other value gives 100.
        return TransactionParamsInfo(
            transId = trip.transId,
            prevId = prevId,
            groupExtId = pluginContext.bizApi.tBizGroupId.value as String,
            daldeTro = pluginContext.bizApi.tBizDaldeTro.value as String,
            drKey = route.drKey,
            sumResult = false,
            totalDistance = route.totalDist,
            totalTime = route.totalTime,
            totalCost = route.totalCost,
            rpOption = if (AppSettings.getInstance().carType + 1 == 7) 4 else 100,
            hipass = configJson.useHipass.toString(),
            carType = AppSettings.getInstance().carType + 1,
            destination = JSONObject(
                mapOf(
                    "lng" to goalLng,
                    "lat" to goalLat,
                    "rpFlag" to goals.location.rpFlag,
                    "name" to goals.location.name
                )
            ).toString(),
            waypoints = null,
            callData = JSONArray().let { route ->
                polylines?.forEach { map ->
                    route.put(JSONObject().apply {
                        // Each polyline point's x and y entries become its longitude and latitude
                        // fields.
                        put("longitude", map["x"])
                        put("latitude", map["y"])
                    })
                }
                // Inside let, route names the JSONArray rather than the NpRoute parameter, and a
                // null or empty polylines list yields the string "[]".
                route.toString()
            }
        )
    }

    /**
     * Clears the stored id before calling bizApi, so the id is gone whatever the call returns; an
     * empty id skips the call entirely.
     */
    suspend fun endPrineVik() {
        val bizTransId = naviSettingRepository.bizTransId
        if (bizTransId.isNotEmpty()) {
            naviSettingRepository.bizTransId = ""
            pluginContext.bizApi.endPrineVik(bizTransId)
        }
    }

    /**
     * The callbacks run only if an id was stored. The id is cleared after the call whatever its
     * Boolean result, and that result picks onSuccess or onError.
     */
    fun endPrineVikIfBiz(onSuccess: () -> Unit, onError: () -> Unit) {
        scope.launch {
            val bizTransId = naviSettingRepository.bizTransId
            if (bizTransId.isEmpty()) return@launch

            val result = pluginContext.bizApi.endPrineVik(bizTransId)
            naviSettingRepository.bizTransId = ""
            if (result) {
                onSuccess.invoke()
            } else {
                onError.invoke()
            }
        }
    }

    fun startPrineVikIfBiz(
        trip: NPTrip,
        routes: List<NpRoute>?,
        onFinish: (Boolean) -> Unit = {},
    ) {

        scope.launch {
            // Non-BIZ navigation, null routes, an empty list or a first route without a WGS84
            // polyline all return early, without calling onFinish.
            if (!NaviState.isTypeBIZ()) return@launch

            routes ?: return@launch

            val route = routes.getOrNull(0) ?: return@launch
            //단체이용 최초 OD 기준
            val polylines = route.routePolylineWGS84() ?: return@launch

            // An empty stored id is sent as a null prevId.
            val prevTransId = naviSettingRepository.bizTransId.ifEmpty { null }

            val result = pluginContext.bizApi.startPrineVik(
                createPrineVikRequest(trip, route, prevTransId,polylines)
            )
            // Only a successful start replaces the stored id with this trip's transId, while
            // onFinish receives the result either way.
            if (result) {
                naviSettingRepository.bizTransId = trip.transId
            }
            onFinish.invoke(result)
        }
    }
}
