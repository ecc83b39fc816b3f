package com.kakao.t.library.catalog.data.model

/**
 * One catalog category as the display API sends it and DisplayCatalogStore caches it. A null
 * advertisement_type marks a category that is not an advertisement.
 */
data class DisplayCategoryDto(
    val landing_type: String?,
    val landing_type_info: LandingTypeInfoDto?,
    val display_category_name: String?,
    val image: String?,
    val animation_image: String?,
    val agreed: Boolean,
    val code: String,
    val id: Int,
    val profile_type: String?,
    val badge: String?,
    val max_order_count: Int?,
    val tabs: List<String>?,
    val badge_string: String?,
    val badge_info: BadgeInfoDto?,
    val name: String?,
    val advertisement_type: String?,
    val analytics_name: String?,
) {
    data class LandingTypeInfoDto(
        val title: String?,
        val url: String?,
        val no_title: Boolean?,
        val web_url: String?,
        val fallback_and_url: String?,
    )

    data class BadgeInfoDto(
        val message: String?,
        val type: String?,
    )
}
