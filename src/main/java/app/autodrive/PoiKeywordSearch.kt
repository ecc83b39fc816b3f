package app.autodrive

import android.graphics.Point
import app.common3.NaviSdkApi
import app.navi.route.CoordinateConverter
import checkin.SearchItem
import poi.mapping.toSearchItems

/**
 * 키워드로 POI 를 검색해 검색 결과 목록([SearchItem])을 돌려준다.
 * 위치 미지정 시 최근 GPS 위치를 사용하고, 페이지 크기(노출 개수)만큼 결과를 제한한다.
 */
class PoiKeywordSearch(private val poiRepository: NaviSdkApi) {

    suspend operator fun invoke(
        keyword: String,
        pageSize: Int = 6,
        location: Point? = null,
    ): Result<List<SearchItem>> =
        runCatching {
            // An explicit location takes precedence. The GPS point is read only when none is
            // passed.
            val loc = location ?: CoordinateConverter.recentGpsPoint
            val response = poiRepository.placeSearchByKeyword(
                keyword = keyword,
                pageSize = pageSize,
                x = loc.x,
                y = loc.y,
            )
            // This caps the mapped list at pageSize. A negative pageSize makes take throw, which
            // comes back as a failure.
            response?.toSearchItems().orEmpty().take(pageSize)
        }
}
