/*
 * Gives each POI category a fixed integer value.
 */
package app.template

enum class PoiCategory(val value: Int) {
    MY_HOME_MY_WORK(0),
    RECENT_POI(1),
    FAVORITE_POI(2),
    NEAR_BY_POI(3);

    companion object {
        /**
         * Returns the first constant whose value matches; fromInt(4) finds none, so first throws
         * NoSuchElementException.
         */
        fun fromInt(value: Int) = PoiCategory.values().first { it.value == value }
    }
}
