package com.kakao.t.library.catalog.data.model

/**
 * A titled section of categories (the travel tab and the total category list are built of these).
 */
data class SectionCategoryDto(
    val id: Int,
    val code: String?,
    val categories: List<DisplayCategoryDto>,
    val title: String?,
    val subtitle: String?,
    val landing_url: String?,
)
