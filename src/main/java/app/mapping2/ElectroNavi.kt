/*
 * Converts search filters between the navi.electro type and the app model, in both directions, one
 * field at a time. Each top-level filter holds five filter groups, and each group goes to its own
 * group converter, which maps every item one by one. The logo map and banner text pass through
 * unchanged. The two directions mirror each other, so a field added on one side needs a matching
 * line in both.
 */
package app.mapping2

import app.electro.model.SearchFilter
import navi.electro.NaviEvbeLioSearchFilter

/**
 * Each of the five groups goes through the NaviSearchFilter overload below.
 */
fun NaviEvbeLioSearchFilter.toElectro() = SearchFilter(
    `public` = this.`public`.toElectro(),
    chargerTypes = this.chargerTypes.toElectro(),
    business = this.business.toElectro(),
    distance = this.distance.toElectro(),
    naviPay = this.naviPay.toElectro(),
    businessLogoMap = this.businessLogoMap,
    bannerText = this.bannerText
)

fun NaviEvbeLioSearchFilter.NaviSearchFilter.toElectro() = SearchFilter.FilterGroup(
    default = this.default,
    items = this.items.map { it.toElectro() }
)

fun NaviEvbeLioSearchFilter.SearchFilterItem.toElectro() = SearchFilter.FilterOption(
    key = this.key,
    name = this.name,
    displayName = this.displayName,
    selected = this.selected
)

fun SearchFilter.toNavi() = NaviEvbeLioSearchFilter(
    `public` = this.`public`.toNavi(),
    chargerTypes = this.chargerTypes.toNavi(),
    business = this.business.toNavi(),
    distance = this.distance.toNavi(),
    naviPay = this.naviPay.toNavi(),
    businessLogoMap = this.businessLogoMap,
    bannerText = this.bannerText
)

fun SearchFilter.FilterGroup.toNavi() = NaviEvbeLioSearchFilter.NaviSearchFilter(
    default = this.default,
    items = this.items.map { it.toNavi() }
)

/**
 * Name and displayName are each copied from the matching field, so the option's own name is carried
 * over.
 */
fun SearchFilter.FilterOption.toNavi() = NaviEvbeLioSearchFilter.SearchFilterItem(
    key = this.key,
    name = this.name,
    displayName = this.displayName,
    selected = this.selected
)
