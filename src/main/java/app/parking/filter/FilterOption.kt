package app.parking.filter

/** What the search-filter card at the top of parking home shows. */
sealed class FilterOption {
    data object NoFilter : FilterOption()

    data object Loading : FilterOption()

    /** text is the searched keyword (null before a search), hint the search bar's hint. */
    data class FilterScreenState(
        val text: String?,
        val hint: String,
        val passButton: ParkingPassButton,
        val filter: FilterState,
    ) : FilterOption()
}
