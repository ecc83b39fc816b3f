package app.search.state

/**
 * Bundles a list's integer category with its search type, filter and sort choices; data-class
 * equality compares all four fields.
 */
data class SearchListOption(
    val category: Int,
    val type: SearchType,
    val filter: FilterType,
    val sort: SortType
) {
    enum class SearchType {
        Around, Route, ParkingAroundGoal
    }

    enum class FilterType {
        None,
        All,
        TParking,
    }

    enum class SortType {
        None,
        Distance,
        Price
    }
}
