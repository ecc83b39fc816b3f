/*
 * Declares ETA, route POI and prediction lookups.
 */
package app.data.api

import app.place.RoutePoiPlaceInfo
import app.data.PredictionModel
import app.data.PredictionRequest

interface RouteRepository {
    /**
     * The nullable Int lets an ETA be absent; the start is given only as coordinates, the end also
     * by id, name and flag.
     */
    suspend fun getEta(
        startX: Int, startY: Int, endId: String?,
        endName: String, endX: Int, endY: Int, endRpFlag: String?
    ): Int?

    suspend fun getRoutePoiPlaceInfos(drkey: String): List<RoutePoiPlaceInfo>
    suspend fun getPrediction(requestModel: PredictionRequest): PredictionModel?
}
