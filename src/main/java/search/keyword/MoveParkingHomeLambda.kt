package search.keyword

import app.search2.SearchSuggestion
import kotlinx.coroutines.CoroutineScope
import navi.parking.pass.PassType

/**
 * 장소 좌표로 move parking home 호출하는 람다 함수
 */
internal class MoveParkingHomeLambda(
    private val suggestion: SearchSuggestion,
    private val fragment: SearchByKeywordFragment,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Coordinates always come from one WGS84 point, so latitude and longitude never mix place and
     * fallback values.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 장소 좌표가 없으면 검색 기준 위치를 사용
        val wgs84 = suggestion.placeInfo?.wgs84
            ?: fragment.getSearchLocation()
        val lorveRio = fragment.apiProvider.lorveRio
        // Throws if the fragment is detached, and lorveRio is never called then.
        val context = fragment.requireContext()
        lorveRio.moveParkingHome(
            context,
            wgs84.latitude,
            wgs84.longitude,
            suggestion.name,
            PassType.ALL,
        )
    }
}
