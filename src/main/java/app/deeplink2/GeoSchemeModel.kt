/*
 * Turns a geo: URI into latitude, longitude, an optional text query and an optional label.
 * createFromUri calls vaildation, which parses the URI once to check it, and then parses it again
 * to build the result. Both calls go through parseUri, which keeps no state between calls, so the
 * two parses agree.
 */
package app.deeplink2

import android.net.Uri

data class GeoSchemeModel(
    val latitude: Double,
    val longitude: Double,
    val query: String?,
    val label: String?,
) {

    companion object {
        const val REFERRER = "geo_scheme"

        fun createFromUri(uri: Uri): GeoSchemeModel? {
            return if (vaildation(uri)) {
                parseUri(uri)
            } else {
                null
            }
        }

        fun vaildation(uri: Uri): Boolean {
            val model = parseUri(uri) ?: return false

            // A zero latitude or longitude counts as missing, so the point is kept only with a
            // non-empty query; for example, geo:0,0?q=Seoul passes with query Seoul.
            if (model.latitude == 0.0 || model.longitude == 0.0) {
                if (model.query.isNullOrEmpty()) return false
            }

            return true
        }

        private fun parseUri(uri: Uri): GeoSchemeModel? {
            var latitude = 0.0
            var longitude = 0.0
            var query: String? = null
            var label: String? = null

            val uriStr = uri.toString()

            //geo:lat,lon
            //geo:lat,lon?q={query}
            //geo:lat,lon?z={zoom}
            //geo:0,0?q={lat},{lon}({query})
            if (!uriStr.startsWith("geo")) return null

            val schemeSpecificPart = uri.schemeSpecificPart ?: return null

            // Splits "lat,lon" on commas; text that is not a number becomes 0.0, and pieces after
            // the second are ignored.
            val func: (String) -> Unit = { locationStr ->
                if (locationStr.isNotEmpty() && locationStr.contains(",")) {
                    locationStr.split(",").forEachIndexed { index, s ->
                        val value = s.toDoubleOrNull() ?: 0.0

                        if (index == 0) {
                            latitude = value
                        } else if (index == 1) {
                            longitude = value
                        }
                    }
                }
            }

            //"?q" 이 있으면 q={query} 형식
            val isQuery = schemeSpecificPart.contains("q=")
            // The split is on both ? and &, so the query is read only when exactly two pieces
            // result; geo:1,2?z=3&q=x keeps no query.
            schemeSpecificPart.split("?", "&").takeIf { it.isNotEmpty() }?.let {
                func(it[0])
                if (isQuery && it.size == 2) {
                    query = it[1].replace("q=", "")

                    // For geo:0,0?q=37.5,127.0(Cafe), the query 37.5,127.0(Cafe) gives label Cafe
                    // and query 37.5,127.0.
                    if (query.contains("(")) {
                        //label 이 있으면 ({label}
                        label = query.split("(", ")")[1]
                        //query 에서 label 제외
                        query = query.substring(0, query.indexOf("("))
                    }

                    if (query.contains(",")) {
                        //query 를 latitude longitude 로 사용
                        try {
                            //위도
                            query.split(",")[0].toDouble()
                            func(query)
                            //좌표로 파싱되면 query 로 쓰지 않음
                            query = null
                        } catch (_: Exception) {
                        }
                    }
                }
            }

            return GeoSchemeModel(
                latitude = latitude,
                longitude = longitude,
                query = query,
                label = label
            )
        }
    }
}
