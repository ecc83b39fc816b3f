/*
 * Turns geo: URIs into coordinates plus an optional search query and label. createFromUri runs
 * vaildation, which parses the URI itself, then parses it again through the same parseGeoUri.
 * Missing or unparsable coordinates stay 0.0.
 */
package deeplink2

import android.net.Uri
import java.net.URLDecoder

data class GeoSchemeModel(
    val latitude: Double,
    val longitude: Double,
    val query: String?,
    val label: String?
) {
    override fun toString(): String =
        "AutoGeoSchemeModel(latitude=$latitude, longitude=$longitude, query=$query, label=$label)"

    companion object {
        const val REFERRER = "geo_scheme"

        private fun parseGeoUri(uri: Uri): GeoSchemeModel? {
            var latitude = 0.0
            var longitude = 0.0
            var query: String? = null
            var label: String? = null

            // The check is on the raw URI text and is case-sensitive, so "GEO:..." returns null.
            if (uri.toString().startsWith("geo")) {
                val schemeSpecificPart = uri.encodedSchemeSpecificPart ?: return null

                // Only a string with a comma is used: the first two pieces become latitude and
                // longitude, each 0.0 when not a number, and later pieces are ignored.
                fun parseCoordinate(locationStr: String) {
                    // lat,lng
                    if (locationStr.isNotEmpty() && locationStr.contains(",")) {
                        val parts = locationStr.split(",")
                        for (i in parts.indices) {
                            val value = parts[i].toDoubleOrNull() ?: 0.0
                            if (i == 0) latitude = value
                            if (i == 1) longitude = value
                        }
                    }
                }


                if (schemeSpecificPart.contains("q=")) {
                    val parts = schemeSpecificPart.split("?", "&")
                        .takeIf { it.isNotEmpty() }

                    if (parts != null) {
                        parseCoordinate(parts[0])
                        // A query is read only when the split yields exactly two pieces, so
                        // "37.5,127.0?q=Seoul" has one but any extra & parameter leaves query and
                        // label null.
                        if (parts.size == 2) {
                            query = parts[1].replace("q=", "")

                            // "Seoul(Home)" splits into ["Seoul", "Home", ""], giving label "Home"
                            // and query "Seoul".
                            if (query.contains("(")) {
                                val labelStr = query.split("(", ")")
                                label = labelStr[1]
                                query = query.substring(0, query.indexOf("("))
                            }

                            try{

                                // A query that starts with a number is treated as coordinates
                                val coordinates = URLDecoder.decode(query, "UTF-8")
                                if (coordinates.contains(",")) {
                                    val qLatitude = coordinates.split(",")[0].toDouble()
                                    parseCoordinate(coordinates)
                                    query = null
                                }
                            } catch (e: Exception){

                            }

                        }
                    }
                } else {
                    val parts = schemeSpecificPart.split("?", "&")
                        .takeIf { it.isNotEmpty() }

                    parts?.let {
                        parseCoordinate(parts[0])
                    }
                }
            } else {
                return null
            }

            // Decoding above only tested for coordinates; here the kept query and label are
            // decoded.
            query = query?.let { URLDecoder.decode(it, "UTF-8") }
            label = label?.let { URLDecoder.decode(it, "UTF-8") }

            return GeoSchemeModel(latitude, longitude, query, label)
        }

        fun createFromUri(uri: Uri?): GeoSchemeModel? {


            return if(uri != null && vaildation(uri)){
                parseGeoUri(uri)
            } else null
        }

        /**
         * Passes when both coordinates are non-zero or a non-empty query exists; exactly 0.0
         * counts as missing, so geo:37.5,0 fails while geo:0,0?q=Cafe passes.
         */
        fun vaildation(uri: Uri): Boolean {
            return parseGeoUri(uri)?.let {
                var isParsing = true
                if (it.latitude == 0.0 || it.longitude == 0.0) {
                    if(it.query.isNullOrEmpty()) isParsing = false
                }
                isParsing
            }?: false
        }
    }
}
