package geo

/**
 * Plain holder that accepts any latitude and longitude Double as given.
 */
data class Wgs84(
    val latitude: Double,
    val longitude: Double,
)

/** The same WGS84 point, under the name the parking screens use. */
typealias Wgs84Point = Wgs84
