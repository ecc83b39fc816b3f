/*
 * Request payload holding an address, its coordinate, a frequency, and an optional opinion and
 * poiId.
 */
package app.product.model

import app.config.server.GeoPoint

data class ProductRequest(
    val address: String,
    val coord: GeoPoint,
    val howOften: Frequency,
    val opinion: String?,
    val poiId: Long?,
) {
    /**
     * Each constant carries its own value starting at 1, so the value is not the ordinal.
     */
    enum class Frequency(val value: Int) {
        THREE_TIMES(1),
        ONE_TWO_DAYS(2),
        ONE_DAY(3)
    }
}
