/*
 * Holds a latitude and longitude pair.
 */
package location.model

data class Coordinate2(val lat: Double, val lng: Double) {
    /**
     * Prints under the LocationResult label rather than the class name.
     */
    override fun toString(): String {
        return "LocationResult(lat=$lat, lng=$lng)"
    }
}
