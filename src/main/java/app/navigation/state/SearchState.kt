/*
 * Describes a search selection with a fuel type and a visibility flag. Empty answers NONE, NONE
 * and false, which match the defaults Filled uses for fuel and visibility, so callers can read all
 * three properties without checking the case.
 */
package app.navigation.state

sealed class SearchState {
    abstract val selectedSearchType: SearchType

    abstract val fuelType: FuelType

    abstract val show: Boolean

    /**
     * Only the search type is required, while fuelType and show default to NONE and false.
     */
    data class Filled(
        override val selectedSearchType: SearchType,
        override val fuelType: FuelType = FuelType.NONE,
        override val show: Boolean = false,
    ) : SearchState() {
        override fun toString(): String {
            return "Data(selectedSearchType=$selectedSearchType, fuelType=$fuelType, show=$show)"
        }
    }

    data object Empty : SearchState() {
        override val selectedSearchType: SearchType
            get() = SearchType.NONE
        override val fuelType: FuelType
            get() = FuelType.NONE
        override val show: Boolean
            get() = false
    }

    enum class SearchType {
        NONE,
        OIL,
        PARKING,
        RESTAURANT,
    }

    enum class FuelType {
        NONE,
        GASOLINE,
        DIESEL,
        LPG,
        PREMIUM,
        ELEC,
    }
}
