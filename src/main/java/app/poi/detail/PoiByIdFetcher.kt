/*
 * Looks up places for one ID, maps each to a PoiDetail, replaces its position with pos when given,
 * then updates its distance from the engine's current location when that is known; any exception
 * becomes a failed Result.
 */
package app.poi.detail

import app.common3.NaviEngine
import app.common3.NaviSdkApi
import app.geo.NPCoordKatec
import app.poi.model.PoiDetail
import app.poi.model.copyData

/**
 * 단일 POI ID를 조회하는 역할을 담당합니다.
 */
class PoiByIdFetcher(
    private val poiRepository: NaviSdkApi,
    private val sdkRepository: NaviEngine,
    private val createPoiDetailUseCase: PoiDetailMapper,
    private val updatePoiDetailDistanceFromCurrentUseCase: DistanceUpdater
) {

    suspend operator fun invoke(id: String, pos: NPCoordKatec? = null, fromCache: Boolean): Result<List<PoiDetail>> = runCatching {
        // requireNotNull throws when the lookup returns null, and runCatching turns that into
        // Result.failure.
        val places = requireNotNull(poiRepository.placeConfirmIds(listOf(id), openhour = true, fromCache = fromCache))
        val poiDetails = places.map { createPoiDetailUseCase(it) }
            .map { poiDetail ->
                // 화면에서 전달받은 위치를 우선적으로 사용합니다.
                if (pos != null) {
                    poiDetail.copyData(poi = poiDetail.poi.copy(pos = pos))
                } else {
                    poiDetail
                }
            }
            .map { poiDetail ->
                val currentPos = sdkRepository.locationGuide?.location?.pos
                // The location is read anew for each detail; without one the detail passes through
                // unchanged.
                if (currentPos != null) {
                    updatePoiDetailDistanceFromCurrentUseCase(poiDetail, currentPos)
                } else {
                    poiDetail
                }
            }
        poiDetails
    }
}
