/*
 * Builds route requests from place data and the stored navigation settings, sends them through the
 * EtaApi service and maps the replies into plain values or domain models. getEta and getPrediction
 * both add one to the stored car type, pass the hipass setting and format points as "x,y" strings
 * with optional name and rpflag parts. getPrediction turns any exception into null, while getEta
 * lets failures propagate. getRoutePoiPlaceInfos maps the POI list and passes its distinct bubble
 * symbols to the image prefetcher before returning.
 */
package app.repository

import app.carowner.mapper.PlaceMapper
import app.data.PredictionModel
import app.data.PredictionRequest
import app.data.api.RouteRepository
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.navi.settings3.NaviSettingWrapper
import app.navigation.param.EtaParam
import app.navigation.param.SimplePredictionParams
import app.network.api.EtaApi
import app.network.api.ImagePrefetcher
import app.place.PlaceInfo
import app.place.RoutePoiPlaceInfo

import io.sentry.Sentry

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RouteRepositoryImpl(
    private val routeService: EtaApi,
    private val naviSettingDataSource: NaviSettingWrapper,
    private val newWorkService: ImagePrefetcher,
) : RouteRepository {

    override suspend fun getEta(
        startX: Int,
        startY: Int,
        endId: String?,
        endName: String,
        endX: Int,
        endY: Int,
        endRpFlag: String?,
    ): Int? {
        // The stored car type is offset by one. Car type 7 selects motorway avoidance and
        // MAIN_ROAD priority; every other type sends no avoidance and RECOMMEND.
        val carType = naviSettingDataSource.carType.value + 1
        val avoid: Int? = if (carType == 7) RouteAvoidType.RouteAvoidMotorWay.value else null
        val priority = if (carType == 7) "MAIN_ROAD" else "RECOMMEND"

        // The destination always carries the name and adds rpflag only when it is non-blank, e.g.
        // "100,200,name=A,rpflag=B" or "100,200,name=A".
        val etaParam = EtaParam(
            origin = "$startX,$startY",
            avoid = avoid?.let { avoidToString(it) },
            destination = "$endX,$endY,name=$endName${if (!endRpFlag.isNullOrBlank()) ",rpflag=$endRpFlag" else ""}",
            priority = priority,
            hipass = naviSettingDataSource.hipass,
            carType = carType,
        )

        Sentry.addBreadcrumb("etaParam : $etaParam")

        val response = routeService.getEta(etaParam)

        // Yields null when the response has no current section.
        return response.current?.time
    }

    override suspend fun getPrediction(requestModel: PredictionRequest): PredictionModel? {
        val carType = naviSettingDataSource.carType.value + 1
        val priority = priorityToString(requestModel.priority)

        return try {
            // The interval falls back to 30 when the request leaves it null.
            val response = routeService.predictionSimple(
                SimplePredictionParams(
                    carType = carType,
                    priority = priority,
                    origin = formatPoint(requestModel.start),
                    destination = formatPoint(requestModel.end),
                    avoid = avoidToString(requestModel.avoid),
                    hipass = naviSettingDataSource.hipass,
                    wayPoints = requestModel.viaList?.let(::formatViaList),
                    baseTime = formatStartTime(requestModel.startTime),
                    interval = (requestModel.interval ?: 30).toInt(),
                ),
            )

            // Time is integer-divided by 60, so 125 becomes 2. A missing time or distance becomes
            // 0, and a missing message or transId becomes an empty string. A null prediction list
            // gives a model holding null.
            PredictionModel(response.predictionList?.map { prediction ->
                PredictionModel.Prediction(
                    resultCode = prediction.resultCode,
                    resultMsg = prediction.resultMsg ?: "",
                    transId = prediction.transId ?: "",
                    time = (prediction.time?.div(60)) ?: 0,
                    distance = prediction.distance ?: 0,
                )
            })
        } catch (e: Exception) {
            // Any exception, network failures included, is swallowed here and reported to the
            // caller as null.
            null
        }
    }

    override suspend fun getRoutePoiPlaceInfos(drkey: String): List<RoutePoiPlaceInfo> {
        val resultRaw = routeService.getRoutePlaceDetailInfos(drkey).result

        // If the result or its poiList is null, an empty list is returned and no prefetch happens.
        resultRaw?.poiList?.let {
            val result = it.map { PlaceMapper.toDomainModel(it) }

            newWorkService.preFetchImagesOnCoil(
                *result.map { it.bubbleInfo?.symbol }.distinct().toTypedArray(),
            )

            return result
        } ?: return emptyList()
    }

    companion object {
        /**
         * Both times are formatted to the minute in the default locale. A start in the current
         * minute returns null, so no base time is sent; otherwise the formatted start string is
         * returned.
         */
        private fun formatStartTime(startTime: Long): String? {
            val format = SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault())
            val start = format.format(Date(startTime))
            val now = format.format(Date(System.currentTimeMillis()))
            return when (start) {
                now -> null
                else -> start
            }
        }

        /**
         * Values that match no listed avoid type, null included, map to null.
         */
        private fun avoidToString(avoid: Int?): String? = when (avoid) {
            RouteAvoidType.RouteAvoidFare.value -> "toll"
            RouteAvoidType.RouteAvoidMotorWay.value -> "motorway"
            RouteAvoidType.RouteAvoidUTurn.value -> "uturn"
            RouteAvoidType.RouteAvoidRoadEvent.value -> "roadevent"
            RouteAvoidType.RouteAvoidFerries.value -> "ferries"
            RouteAvoidType.RouteAvoidSZone.value -> "schoolzone"
            else -> null
        }

        /**
         * The order is x, y, then name, then rpflag. A point (10,20) named A with a blank rpFlag
         * gives "10,20,name=A".
         */
        private fun formatPoint(point: PlaceInfo): String {
            val rpflag = if (!point.rpFlag.isNullOrBlank()) ",rpflag=${point.rpFlag}" else ""
            val name = if (point.name.isNotEmpty()) ",name=${point.name}" else ""
            return point.x.toString() + ',' + point.y + name + rpflag
        }

        /**
         * Joins the formatted points with "|", so two points give "1,2|3,4". An empty list returns
         * null rather than an empty string.
         */
        private fun formatViaList(viaList: List<PlaceInfo>): String? {
            if (viaList.isEmpty()) return null

            return viaList.foldIndexed("") { index, acc, yubi ->
                acc + if (index == 0) formatPoint(yubi) else "|${formatPoint(yubi)}"
            }
        }

        /**
         * Unrecognised priority values fall back to RECOMMEND.
         */
        private fun priorityToString(priority: Int): String = when (priority) {
            RoutePriority.RoutePriorityRecommend.value -> "RECOMMEND"
            RoutePriority.RoutePriorityTime.value -> "TIME"
            RoutePriority.RoutePriorityDistance.value -> "DISTANCE"
            RoutePriority.RoutePriorityHighWay.value -> "HIGHWAY"
            RoutePriority.RoutePriorityWideWay.value -> "MAIN_ROAD"
            else -> "RECOMMEND"
        }
    }
}
