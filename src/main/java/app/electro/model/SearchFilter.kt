package app.electro.model

/**
 * The station search filter: one group per filter row, each with its options and the server's
 * default key. displayName and selected change as the user picks options.
 */
data class SearchFilter(
    val `public`: FilterGroup,
    val chargerTypes: FilterGroup,
    val business: FilterGroup,
    val distance: FilterGroup,
    val naviPay: FilterGroup,
    val businessLogoMap: Map<String, String>,
    val bannerText: String?
) {
    val selectedPublic: FilterOption?
        get() = `public`.items.getSelectedItem()

    val selectedDistance: FilterOption?
        get() = distance.items.getSelectedItem()

    val selectedNaviPay: FilterOption?
        get() = naviPay.items.getSelectedItem()

    data class FilterGroup(
        val default: String,
        val items: List<FilterOption>
    )

    data class FilterOption(
        val key: String,
        val name: String,
        var displayName: String,
        var selected: Boolean,
        val enabled: Boolean = true
    ) {
        /** The text a selection popup shows for this option; the popup may add to it. */
        var title: String = displayName
    }
}

/**
 * The first selected option of a single-choice group, or null when none is selected.
 */
fun List<SearchFilter.FilterOption>.getSelectedItem(): SearchFilter.FilterOption? = firstOrNull { it.selected }

fun List<SearchFilter.FilterOption>.getSelectedItems(): List<SearchFilter.FilterOption> = filter { it.selected }
