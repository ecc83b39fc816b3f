/*
 * Five singleton cases. Because the class is sealed, a when over them can be exhaustive without an
 * else branch.
 */
package parking.map

sealed class ParkingFilterMode {
    object Initial : ParkingFilterMode()
    object MapIdle : ParkingFilterMode()
    object MapGesture : ParkingFilterMode()
    object MapClick : ParkingFilterMode()
    object MarkerClick : ParkingFilterMode()
}
