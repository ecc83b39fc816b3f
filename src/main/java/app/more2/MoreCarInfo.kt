/*
 * Immutable car record; every field has a default, so MoreCarInfo() builds an empty one.
 */
package app.more2

data class MoreCarInfo(
		val carType : Int = 0,
		val fuelType : Int = 0,
		val hipassType : Boolean = false,
		val isTrukOn : Boolean = false,
		val carNumber : String? = null

)
