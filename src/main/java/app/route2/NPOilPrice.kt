/*
 * Holds four integer prices, plus car-wash and self flags, for one poleId, with zero, false and
 * empty defaults.
 */
package app.route2

data class NPOilPrice(
    val poleId: String = "",
    val priceP: Int = 0,
    val priceG: Int = 0,
    val priceD: Int = 0,
    val priceL: Int = 0,
    val carWash: Boolean = false,
    val self: Boolean = false
)
