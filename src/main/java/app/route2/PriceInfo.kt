/*
 * Holds a price as a name and an integer value, defaulting to an empty name and zero.
 */
package app.route2

data class PriceInfo constructor(
    val name: String = "",
    val value: Int = 0,
) {
    override fun toString(): String {
        return "NPPriceInfo(name=$name, value=$value)"
    }
}
