/*
 * Fetches trend data and short URLs through ShortUrlApi and converts the trend response into a
 * TrendAll domain object. getTrendAll passes coordinates and an optional radius straight to the
 * search call. mapTrendSummary then turns each of the seven response lists into an immutable list
 * of TrendPoi, tagging every item with its PoiType and copying the one metric that list carries.
 */
package app.repository

import api.response.TrendResp
import app.data.api.UrlTrendRepository
import app.navigation.param.ShortUrlParam
import app.network.api.ShortUrlApi
import app.search2.TrendAll
import app.search2.TrendPoi
import app.search2.TrendPoi.PoiType
import kotlinx.collections.immutable.toImmutableList
import java.text.DecimalFormat

class TrendRepositoryImpl(
    private val trendService: ShortUrlApi
) : UrlTrendRepository {

    private fun mapTrendSummary(resp: TrendResp): TrendAll {
        // Both formatters are created on each mapping call and are used only for the revisit and
        // long-distance values.
        val decimalFormat = DecimalFormat("#.#")
        val decimalFormatInt = DecimalFormat("#")
        return TrendAll(
            radius = resp.radius,
            lastUpdateTime = resp.lastUpdateTime,
            accumulated = resp.accumulated.map {
                // A recent count is passed only for the accumulated, popular and local lists.
                TrendPoi(
                    poi = it.poi.toDomain(),
                    poiType = PoiType.ACCUMULATE,
                    recentCount = it.recentCount
                )
            }.toImmutableList(),
            popular = resp.popular.map {
                TrendPoi(
                    poi = it.poi.toDomain(),
                    poiType = PoiType.POPULAR,
                    recentCount = it.recentCount
                )
            }.toImmutableList(),
            local = resp.localPopular.map {
                TrendPoi(
                    poi = it.poi.toDomain(),
                    poiType = PoiType.LOCAL,
                    recentCount = it.recentCount
                )
            }.toImmutableList(),
            saved = resp.saved.map {
                TrendPoi(
                    poi = it.poi.copy(favoriteCount = it.saveCount).toDomain(),
                    poiType = PoiType.SAVE
                )
            }.toImmutableList(),
            revisit = resp.revisit.map {
                TrendPoi(
                    poi = it.poi.toDomain(),
                    poiType = PoiType.REVISIT,
                    avgRevisitCount = decimalFormat.format(it.avgCount).toString().replace(".0", ""),
                )
            }.toImmutableList(),
            longDistance = resp.longDistance.map {
                TrendPoi(
                    poi = it.poi.toDomain(),
                    poiType = PoiType.LONG_DISTANCE,
                    avgDistance = decimalFormatInt.format(it.avgDistance).toString()
                )
            }.toImmutableList(),
            surge = resp.surge.map {
                TrendPoi(
                    poi = it.poi.toDomain(),
                    poiType = PoiType.SURGE,
                    surgePercentage = it.surgePercentage.toInt()
                )
            }.toImmutableList()
        )
    }

    /**
     * 短縮URLを取得する
     * @param url 短縮するURL
     * @return 短縮されたURL
     */
    override suspend fun getShortUrl(url: String): String {
        // The URL is wrapped in ShortUrlParam, and only the shortUrl field of the response is
        // returned.
        val page = trendService.getShortUrl(ShortUrlParam(url))
        return page.shortUrl
    }

    override suspend fun getTrendAll(
        x: Int,
        y: Int,
        radius: Int?
    ): TrendAll {
        // A null radius is passed on unchanged to the search call.
        val params = trendService.search(x, y, radius)
        return mapTrendSummary(params)
    }
}
