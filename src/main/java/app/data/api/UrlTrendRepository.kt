/*
 * Declares URL shortening and trend lookup around integer coordinates.
 */
package app.data.api

import app.search2.TrendAll

/**
 * 트렌드, URL  Repository
 */
interface UrlTrendRepository {

    suspend fun getShortUrl(url: String): String
    suspend fun getTrendAll(x: Int, y: Int, radius: Int?): TrendAll
}
