/*
 * Confirms places for the given POI ids through the SDK API. A null answer or any thrown exception
 * becomes a failed Result.
 */
package app.guidance

import app.common3.NaviSdkApi
import app.parking9.PoiPlace

class PlaceConfirmUseCase(
    private val poiRepository: NaviSdkApi,
) {
    suspend operator fun invoke(
        vararg poiId: String,
        openHour: Boolean = false,
        fromCache: Boolean = true,
    ): Result<List<PoiPlace>> {
        return runCatching {
            requireNotNull(poiRepository.placeConfirmIds(poiId.toList(), openHour, fromCache))
        }
    }
}
