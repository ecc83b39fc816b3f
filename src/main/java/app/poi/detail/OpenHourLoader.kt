/*
 * Fetches opening hours for the confirm ids and travel time, turning any thrown exception into a
 * failed Result.
 */
package app.poi.detail

import app.common3.NaviSdkApi
import app.poi.model.OpenHour

class OpenHourLoader(private val poiSearchRepository: NaviSdkApi) {
    suspend operator fun invoke(
        confirmIds: List<String>,
        travelTime: Int?,
    ): Result<OpenHour?> = runCatching {
        poiSearchRepository.getOpenHour(confirmIds, travelTime)
    }
}
