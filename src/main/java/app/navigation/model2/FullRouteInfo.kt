/*
 * Groups a route's time, distance and toll fee as plain integers.
 */
package app.navigation.model2

data class FullRouteInfo(
    val time: Int,
    val distance: Int,
    val tollFee: Int
)
