/*
 * Immutable record pairing an id and carId with a cardKey string.
 */
package app.parking8

data class CompositeParkingPathUserInfo(
        val id: Int,
        val carId: Int,
        val cardKey: String
)
