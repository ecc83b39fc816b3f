/*
 * Lists the place search categories and maps each one to its icon drawable id and label string id
 * through two exhaustive when expressions, so a new enum constant fails to compile until both
 * mappings cover it.
 */
package com.kakao.t.library.core.model

import app.resources2.DrawableIds
import app.resources2.StringIds

/**
 * The place categories offered as quick search chips.
 */
enum class SearchCategory {
    GASSTATION,
    LPG,
    RESTAURANT,
    CAFE,
    SUPERMARKET,
    TRAVEL
}

/**
 * Icon ids do not follow constant names: GASSTATION maps to ic_16_oil and TRAVEL to ic_16_sights.
 */
fun SearchCategory.getImageResId(): Int = when (this) {
    SearchCategory.GASSTATION -> DrawableIds.ic_16_oil
    SearchCategory.LPG -> DrawableIds.ic_16_lpg
    SearchCategory.RESTAURANT -> DrawableIds.ic_16_restaurant
    SearchCategory.CAFE -> DrawableIds.ic_16_cafe
    SearchCategory.SUPERMARKET -> DrawableIds.ic_16_mart
    SearchCategory.TRAVEL -> DrawableIds.ic_16_sights
}

/**
 * Labels differ from constant names too: SUPERMARKET uses the mart string and TRAVEL the landmark
 * string.
 */
fun SearchCategory.getTextResId(): Int = when (this) {
    SearchCategory.GASSTATION -> StringIds.base_search_category_gas
    SearchCategory.LPG -> StringIds.base_search_category_lpg
    SearchCategory.RESTAURANT -> StringIds.base_search_category_restaurant
    SearchCategory.CAFE -> StringIds.base_search_category_cafe
    SearchCategory.SUPERMARKET -> StringIds.base_search_category_mart
    SearchCategory.TRAVEL -> StringIds.base_search_category_landmark
}
