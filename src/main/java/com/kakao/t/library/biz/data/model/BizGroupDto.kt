package com.kakao.t.library.biz.data.model

/**
 * A business group of the user's business profile; field names follow the JSON keys.
 */
data class BizGroupDto(
    val id: String,
    val name: String,
    val has_budget: Boolean,
    val balance: Long,
    val is_required_use_code: Boolean,
    val use_code_description: String?,
    val items: List<BizItemDto>?,
    val status: String,
    val corporation_ext_id: String?,
    val is_unpaid: Boolean,
    val verticals: List<String>,
) {
    data class BizItemDto(
        val vertical_code: String,
        val vertical_item_id: String?,
        val demand_type: String?,
    )
}
