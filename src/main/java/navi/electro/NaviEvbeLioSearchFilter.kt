/*
 * Groups five search filter sections, each with a default value and its items, plus a
 * string-to-string map and optional banner text.
 */
package navi.electro

data class NaviEvbeLioSearchFilter(
    val `public`: NaviSearchFilter,
    val chargerTypes: NaviSearchFilter,
    val business: NaviSearchFilter,
    val distance: NaviSearchFilter,
    val naviPay: NaviSearchFilter,
    val businessLogoMap: Map<String, String>,
    val bannerText: String?
) {
    data class NaviSearchFilter(
        val default: String,
        val items: List<SearchFilterItem>
    )

    /**
     * displayName and selected can still be changed after the item is created.
     */
    data class SearchFilterItem(
        val key: String,
        val name: String,
        var displayName: String,
        var selected: Boolean
    )
}
