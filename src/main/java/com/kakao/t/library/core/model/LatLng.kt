package com.kakao.t.library.core.model

/**
 * A point as the search history stores it: "lat,lng" text, read back by [parse].
 */
data class LatLng(
    val lat: Double,
    val lng: Double
) {
    override fun toString(): String = "$lat,$lng"

    companion object {
        /**
         * Reads "lat,lng"; text that is not two numbers gives (0.0, 0.0).
         */
        fun parse(text: String): LatLng {
            val parts = text.split(",")
            val lat = parts.getOrNull(0)?.trim()?.toDoubleOrNull()
            val lng = parts.getOrNull(1)?.trim()?.toDoubleOrNull()
            return if (lat != null && lng != null) LatLng(lat, lng) else LatLng(0.0, 0.0)
        }
    }
}

fun LatLng.toLocation(): Location = Location(lat, lng)
