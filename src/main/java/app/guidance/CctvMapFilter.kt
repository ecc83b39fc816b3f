/*
 * Filters the camera list from the POI repository down to an optional map box and map level, then
 * orders it by priority. Katec bounds are converted to WGS84 through the SDK repository first;
 * WGS84 bounds are used as given.
 */
package app.guidance

import app.common3.NaviRepository
import app.common3.NaviSdkApi
import app.geo.NPCoordKatec
import app.geo.NPCoordWgs84
import app.poi.model.PoiCctv

class CctvMapFilter(
    private val poiRepository: NaviSdkApi,
    private val sdkRepository: NaviRepository
) {
    /**
     * 지도에서 CCTV를 필터링하는 함수, 데이터 공유 X, tts 발화 X
     */
    suspend operator fun invoke(
        isNaviMap: Boolean,

        // 좌하단, 우상단 좌표. 둘 중 하나만 계산하여 처리한다. 모두 없으면, 전체 cctv 검출.
        filterMapBoundKatec: Pair<NPCoordKatec, NPCoordKatec>? = null,
        filterMapBoundWgs84: Pair<NPCoordWgs84, NPCoordWgs84>? = null,
        filterMapLevel: Int? = null,
    ): List<PoiCctv> {
        var cameras = poiRepository.poiCCTVList().orEmpty().asSequence()

        // Katec bounds win when both are passed; if either conversion yields null, no box filter
        // is applied.
        val bounds: Pair<NPCoordWgs84?, NPCoordWgs84?>? = when {
            filterMapBoundKatec != null -> {
                Pair(
                    sdkRepository.convertKatecToWgs84(filterMapBoundKatec.first),
                    sdkRepository.convertKatecToWgs84(filterMapBoundKatec.second)
                )
            }

            filterMapBoundWgs84 != null -> {
                Pair(filterMapBoundWgs84.first, filterMapBoundWgs84.second)
            }

            else -> null
        }
        val bMinWgs84 = bounds?.first
        val bMaxWgs84 = bounds?.second

        if (bMinWgs84 != null && bMaxWgs84 != null) {
            // Strict comparisons drop cameras lying exactly on an edge, and cameras without a
            // WGS84 point are dropped too.
            cameras = cameras.filter {
                it.pointWgs84?.let { geo ->
                    geo.lng > bMinWgs84.lng && geo.lng < bMaxWgs84.lng &&
                            geo.lat > bMinWgs84.lat && geo.lat < bMaxWgs84.lat
                } ?: false
            }
        }

        if (filterMapLevel != null) {
            cameras = cameras.filter {
                // Navi keeps equal levels, the other map does not: at level 5, a naviMapLevel of 5
                // passes but a kakaoMapLevel of 5 fails.
                if (isNaviMap) {
                    filterMapLevel >= it.naviMapLevel
                } else {
                    filterMapLevel > it.kakaoMapLevel
                }
            }
        }

        // The filters only run here, when sorting walks the lazy sequence.
        return cameras.sortedBy {
            it.priority
        }.toList()
    }
}
