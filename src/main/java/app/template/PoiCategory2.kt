/*
 * Numbers four POI categories; fromInt throws NoSuchElementException for any unmatched code.
 */
package app.template

enum class PoiCategory2(val value: Int) {
    GAS_STATION(0),
    PARKING_LOT(1),
    RESTAURANT(2),
    CONVENIENCE_STORE(3);

    companion object {
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
