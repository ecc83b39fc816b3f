/*
 * Immutable search state; a null keyword, the default, means none entered.
 */
package app.parking.filter

data class ParkingSearchState constructor(
    val searchKeyword: String? = null
)
