/*
 * Builds the station search filter from the filter response. It turns five option groups into
 * FilterGroups whose options are pre-selected from caller defaults, and it adds a business logo
 * map and banner text.
 */
package app.mapper3

import app.electro.model.SearchFilter
import model.EvbeLioSearchFilterResp as StationSearchFilterResp
import java.util.LinkedHashMap

fun StationSearchFilterResp.toSearchFilter(
    defaultChargerTypeList: List<String>,
    defaultPublic: String,
    defaultDistance: String,
    defaultNaviPay: String,
    defaultBusinessList: List<String>
): SearchFilter {
    // Shared by all five groups: each option's value serves as both name and displayName, and only
    // its key decides selection.
    fun mapFilterGroup(
        items: List<StationSearchFilterResp.Filter>,
        default: String,
        isSelected: (String) -> Boolean
    ): SearchFilter.FilterGroup {
        return SearchFilter.FilterGroup(
            default = default,
            items = items.map {
                SearchFilter.FilterOption(
                    key = it.key,
                    name = it.value,
                    displayName = it.value,
                    selected = isSelected(it.key)
                )
            }
        )
    }

    // The public, distance and pay groups select the one key equal to their default, while charger
    // types and businesses select every key in the given list. The logo map keeps the business
    // filter order and turns a missing image into an empty string.
    return SearchFilter(
        `public` = mapFilterGroup(
            `public`.filter, `public`.default
        ) { it == defaultPublic },
        chargerTypes = mapFilterGroup(
            chger_type.filter, chger_type.default
        ) { defaultChargerTypeList.contains(it) },
        business = mapFilterGroup(
            busi_list.filter, busi_list.default
        ) { defaultBusinessList.contains(it) },
        distance = mapFilterGroup(
            distance.filter, distance.default
        ) { it == defaultDistance },
        naviPay = mapFilterGroup(
            navipay_yn.filter, navipay_yn.default
        ) { it == defaultNaviPay },
        businessLogoMap = LinkedHashMap<String, String>().let { map -> busi_list.filter.associateTo(map) { it.key to it.image.orEmpty() } },
        bannerText = this.banner_text
    )
}
