package com.kakao.t.library.catalog.data.model

/**
 * A tab of the display API with its categories; the travel tab holds sections instead.
 */
data class TabCategoryDTO(
    val id: Int,
    val code: String,
    val name: String?,
    val show_new: Boolean,
    val bizboard_key: String?,
    val revision: Int?,
    val tooltip_message: String?,
    val tooltip_image: String?,
    val categories: List<DisplayCategoryDto> = emptyList(),
    val sections: List<SectionCategoryDto>?,
)
