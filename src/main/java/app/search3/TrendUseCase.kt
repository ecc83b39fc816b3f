package app.search3

import app.config.server.GeoPoint
import app.data.api.UrlTrendRepository
import app.search2.TrendAll
import app.util2.CoordinateConverter

/**
 * 기본 Use Case [UrlTrendRepository]를 기반으로 하는 Use Case 클래스입니다.
 *
 * @property getAll(wgs84, radius) 추천검색어 가져오기
 * @property getShortUrl(url) 단축 URL 가져오기
 *
 * @see UrlTrendRepository
 */
class TrendUseCase(private val trendRepository: UrlTrendRepository) {

    /**
     * The repository expects the KATEC x and y as longitude and latitude, so the WGS84 point is
     * converted first. A null radius is passed through unchanged.
     */
    suspend fun getAll(wgs84: GeoPoint, radius: Int? = null): TrendAll {
        val katec = CoordinateConverter.toKatec(wgs84)

        return trendRepository.getTrendAll(
            x = katec.x,
            y = katec.y,
            radius = radius
        )
    }

    suspend fun getShortUrl(url: String): String {
        return trendRepository.getShortUrl(url)
    }
}
