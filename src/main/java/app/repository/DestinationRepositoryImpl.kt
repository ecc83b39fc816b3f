/*
 * Adapts RecentDestinationApi responses and DestinationManager lookups into domain models. It
 * covers recent destination lists, home and work shortcuts, tag import, recent-destination writes
 * and deletes, and a DamInfo built from GeoJSON. List responses go through
 * RecentDestinationMapper. Geometry arrives as raw JSON text, so it is parsed again with Gson into
 * one four-level list and then turned into GeoPoint rings. The home and work lookups use the
 * Rx-to-Result helpers, so a failure ends as null instead of an exception. The class keeps no
 * mutable state between calls.
 */
package app.repository

import app.carowner.mapper.RecentDestinationMapper
import app.config.server.GeoPoint
import app.data.api.DestinationRepository2
import app.destination2.DestinationManager
import app.network.api.RecentDestinationApi
import app.params.ImportTagParams
import app.params.UserRecentlyPostParams
import app.place.DamInfo
import app.place.PlaceInfo
import app.place.RecentDestination
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import io.reactivex.Maybe
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import timber.log.Timber

class DestinationRepositoryImpl(
    private val placeService: RecentDestinationApi,
) : DestinationRepository2 {

    /**
     * These are the only type strings setRecentDestinations recognises; every other value maps to
     * a null post type.
     */
    companion object {
        private const val recentlyType = "RECENTLY"
        private const val poiType = "POI"
        private const val beehiveType = "BEEHIVE"
    }

    override suspend fun getRecentDestinations(): List<RecentDestination> =
        placeService.getRecentDestinations().list.filterNotNull().map {
            RecentDestinationMapper.toDomainModel(it)
        }

    /**
     * The flow is cold: the request runs again on each collection and emits one list, and any
     * request error reaches the collector.
     */
    override fun getRecentDest(): Flow<List<RecentDestination>> = flow {
        val response = placeService.getRecentDestinations()
        emit(response.list.filterNotNull().map { RecentDestinationMapper.toDomainModel(it) })
    }

    /**
     * Looks up a fixed id and returns null when the manager yields nothing or fails.
     */
    override suspend fun getHomeDestination(): RecentDestination? =
        fetchDestinationById("_home")

    override suspend fun getWorkDestination(): RecentDestination? =
        fetchDestinationById("_work")

    /**
     * Any exception from the request or the await is logged and becomes null, the same result as a
     * missing response or tag name.
     */
    override suspend fun requestDownLoadTag(sharedId: String): String? = try {
        placeService
            .importTag(ImportTagParams(sharedId))
            .await()?.tagName
    } catch (e: Exception) {
        Timber.e(e)
        null
    }

    override suspend fun setRecentDestinations(
        id: String?,
        name: String,
        rpflag: String,
        type: String?,
        x: Int,
        y: Int
    ) {
        // Matching is exact and case-sensitive, so "poi" or null gives a null type, and the
        // request is still sent with that null type.
        val postType = when (type) {
            recentlyType -> UserRecentlyPostParams.RecentlyPostType.RECENTLY
            poiType -> UserRecentlyPostParams.RecentlyPostType.POI
            beehiveType -> UserRecentlyPostParams.RecentlyPostType.BEEHIVE
            else -> null
        }

        placeService.setRecentDestinations(
            UserRecentlyPostParams(
                id = id,
                name = name,
                rpflag = rpflag,
                type = postType,
                x = x,
                y = y
            )
        )
    }

    /**
     *  서버 데이터 수신용
     */
    data class Polygon(
        @SerializedName("coordinates")
        val coordinates: List<List<List<Double>>>
    )

    data class MultiPolygon(
        @SerializedName("coordinates")
        val coordinates: List<List<List<List<Double>>>>  // [Poly][Ring][Point]
    )

    /**
     * @param coordType "Polygon" 또는 "MultiPolygon"
     * @param coordinates JSON 좌표값
     * @return List<List<List<List<Double>>>> 형식으로 통합 반환
     */
    private fun parseCoordinates(
        coordType: String,
        coordinates: String
    ): List<List<List<List<Double>>>> {
        /**
         * Wrapping the bare array lets Gson fill the one-field data classes, for example
         * "[[[127.0,37.5]]]" becomes {"coordinates":[[[127.0,37.5]]]}.
         */
        val jsonWrapper = """{"coordinates":$coordinates}"""

        /**
         * Any type other than "Polygon", including an unexpected one, is parsed as MultiPolygon;
         * if the nesting depth does not match, Gson throws and getTorviRen fails.
         */
        return when (coordType) {
            "Polygon" -> {
                // A Polygon is one level shallower ([Ring][Point]); wrapping it in listOf gives
                // the shape of a MultiPolygon holding one polygon.
                val resp = Gson().fromJson(jsonWrapper, Polygon::class.java)
                // Poly 하나 → MultiPoly 구조로 감싸서 리턴
                listOf(resp.coordinates)
            }

            else /* MultiPolygon */ -> {
                Gson().fromJson(jsonWrapper, MultiPolygon::class.java).coordinates
            }
        }
    }

    override suspend fun getTorviRen(id: String): DamInfo {
        // --- ① API 호출 ---
        val resp = placeService.getDamInfo(id)

        // --- ② GeoJSON Geometry 파싱 ---
        val parseCoordinates = parseCoordinates(resp.geometry.type, resp.geometry.coordinates.toString())
        // The polygon level is flattened, so every ring of every polygon becomes its own entry; a
        // MultiPolygon with 1 and 2 rings yields 3 lists.
        val coords: MutableList<List<GeoPoint>> = mutableListOf()
        for (polygon in parseCoordinates) {
            polygon.forEach {
                val poly: MutableList<GeoPoint> = mutableListOf()
                // GeoJSON puts longitude first, so [127.1, 37.5] becomes lat 37.5, lng 127.1; each
                // point needs at least two numbers or indexing throws.
                it.forEach { coords ->
                    poly.add(GeoPoint(lat = coords[1], lng = coords[0]))
                }
                coords.add(poly)
            }
        }
        val geometry = DamInfo.Geometry(
            type = resp.geometry.type,
            coordinates = coords
        )

        // --- ③ properties 매핑 ---
        val props = resp.properties
        // A null cctvList stays null rather than empty, null text fields become "", and each point
        // is swapped the same longitude-first way.
        val cctvs: List<DamInfo.Cctv>? = props.cctvList?.map {
            DamInfo.Cctv(
                cctvId = it.cctvId,
                cctvName = it.cctvName ?: "",
                roadName = it.roadName ?: "",
                offerName = it.offerName ?: "",
                wgs84 = GeoPoint(
                    lat = it.point.coordinates[1],
                    lng = it.point.coordinates[0]
                )
            )
        }
        val properties = DamInfo.Properties(
            damId = props.damId,
            damName = props.damName,
            remarks = props.remarks,
            cctvList = cctvs
        )

        // --- ④ 도메인 모델로 변환 ---
        return DamInfo(
            type = resp.type,
            geometry = geometry,
            properties = properties
        )
    }

    /**
     * The lookup error or empty result is folded into a Result by awaitResult, and getOrNull turns
     * both into a null return.
     */
    private suspend fun fetchDestinationById(compositePoiDetailId: String): RecentDestination? {
        val detail =
            DestinationManager
                .getDestinationById(compositePoiDetailId)
                .awaitResult()
                .getOrNull()
                ?: return null

        // Both ids come from destinationId, so id, beehiveId and typeId are always equal.
        val compositeId = detail.destinationId
        val baseId = detail.destinationId

        // An empty or null rpFlag is sent as "*".
        return RecentDestination(
            id = compositeId,
            beehiveId = baseId,
            name = detail.getDisplayPoiName(),
            eta = null,
            driveCnt = detail.rpCount,
            score = null,
            lastDrive = detail.visitDate,
            placeInfo =
            PlaceInfo(
                name = detail.poiName,
                x = detail.x,
                y = detail.y,
                addr = detail.address,
                road_addr = detail.roadAddress,
                tel = null,
                poiId = detail.poiOrg,
                rpFlag = if (detail.rpFlag.isNullOrEmpty()) "*" else detail.rpFlag,
                type = PlaceInfo.PlaceInfoType.BEEHIVE,
                typeId = compositeId
            )
        )
    }

    // Rx 결과를 예외 없이 Result로 감싸서 반환
    suspend fun <T> Maybe<T>.awaitResult(): Result<T?> = try {
        // awaitSingleOrNull gives null when the Maybe completes empty, so success(null) means
        // empty and failure means an error was thrown.
        Result.success(awaitSingleOrNull())
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * In the Single variant, success always carries a value of T.
     */
    suspend fun <T> Single<T>.awaitResult(): Result<T> = try {
        Result.success(await())
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun removeRecentDestination(items: List<String>) {
        // The listed ids are sent with the flag false, while removeAllRecentDest sends an empty
        // list with the flag true.
        placeService.deleteRecentDestination(items, false)
    }

    override suspend fun removeAllRecentDest() {
        placeService.deleteRecentDestination(emptyList(), true)
    }
}
