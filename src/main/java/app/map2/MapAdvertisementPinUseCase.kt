/*
 * Builds the advertisement pins shown on the map from a feature flag's custom payload. The flag is
 * read with the cached fetch strategy, the payload's start and end dates must bracket the current
 * time, and then the landing URL, image URL, zoom level and pin coordinates are parsed.
 * Coordinates are converted to KATEC before becoming `PlaceInfo` entries, and any missing or
 * wrongly typed required field, or a failed flag fetch, yields null.
 */
package app.map2

import app.config.server.GeoPoint
import app.lab.FeatureFlag
import app.lab2.FeatureFlagProvider
import app.lab2.FeatureResult
import app.lab2.FetchStrategy
import app.place.AdPlaceInfo
import app.place.PlaceInfo
import app.util2.CoordinateConverter
import app.util2.DateUtils
import java.util.Date

class MapAdvertisementPinUseCase(
    private val featureFlagManager: FeatureFlagProvider,
) {
    suspend operator fun invoke(): AdPlaceInfo? {
        return when (
            val result = featureFlagManager.getFeatureFlag(
                FeatureFlag.MAP_ADVERTISEMENT_PINS,
                FetchStrategy.Cached
            )
        ) {
            is FeatureResult.Success -> {
                // The flag's custom item must be a map; any other shape means no advertisement.
                val customItem = result.value.userCustomItem as? Map<*, *> ?: return null
                val startDate = (customItem["start_date"] as? String) ?: return null
                val endDate = (customItem["end_date"] as? String) ?: return null
                val isWithinRegisterRange = isWithinDateRange(startDate, endDate)
                if (!isWithinRegisterRange) {
                    return null
                }

                parseAdvertisement(customItem)
            }

            is FeatureResult.Failure -> {
                null
            }
        }
    }

    /**
     * Both bounds are exclusive: start must be strictly before now and end strictly after it, and
     * an unparseable date string makes the whole check false.
     */
    private fun isWithinDateRange(startDateString: String, endDateString: String): Boolean {
        val now = Date()
        val start = DateUtils.dateFormat(startDateString)
        val end = DateUtils.dateFormat(endDateString)
        val isAfterStart = start?.before(now) ?: return false
        val isBeforeEnd = end?.after(now) ?: return false

        return isAfterStart && isBeforeEnd
    }

    private fun parseAdvertisement(customItem: Map<*, *>): AdPlaceInfo? {
        val landingUrl = (customItem["landing_url"] as? String) ?: return null
        val imageUrl = (customItem["image_url"] as? String) ?: return null
        // The zoom level must be stored as a `Double`; a value held as any other number type fails
        // this safe cast and drops the advertisement.
        val kakaoV1ZoomLevel = (customItem["zoom_level"] as? Double) ?: return null
        val items = (customItem["items"] as? List<*>) ?: return null

        // Entries that are not maps or lack `Double` latitude and longitude are skipped rather
        // than failing the whole list.
        val places = items.map { item ->
            val itemMap = item as? Map<*, *> ?: return@map null
            val longitude = itemMap["longitude"] as? Double ?: return@map null
            val latitude = itemMap["latitude"] as? Double ?: return@map null

            // `GeoPoint` takes latitude first, so the order here is the reverse of the payload's
            // longitude and latitude reads.
            val geoPoint = GeoPoint(latitude, longitude)
            val katecGeoPoint = CoordinateConverter.toKatec(geoPoint)
            PlaceInfo(name = "AD", x = katecGeoPoint.x, y = katecGeoPoint.y)
        }.filterNotNull()

        // If every entry was skipped there are no pins to show, so no advertisement is returned.
        if (places.isEmpty()) return null

        return AdPlaceInfo(
            imageUrl = imageUrl,
            landingUrl = landingUrl,
            placeInfoList = places,
            zoomLevel = convertKakaoV1ToKakaoV2ZoomLevel(kakaoV1ZoomLevel.toInt())
        )
    }

    /**
     * Within 1..18 the result is 20 minus the input, e.g. 5 gives 15; 0, 19 and negative inputs
     * all fall to 1.
     */
    fun convertKakaoV1ToKakaoV2ZoomLevel(kakaoV1ZoomLevel: Int): Int {
        return when (kakaoV1ZoomLevel) {
            1 -> 19
            2 -> 18
            3 -> 17
            4 -> 16
            5 -> 15
            6 -> 14
            7 -> 13
            8 -> 12
            9 -> 11
            10 -> 10
            11 -> 9
            12 -> 8
            13 -> 7
            14 -> 6
            15 -> 5
            16 -> 4
            17 -> 3
            18 -> 2
            else -> 1 // levels outside 1..18
        }
    }
}
