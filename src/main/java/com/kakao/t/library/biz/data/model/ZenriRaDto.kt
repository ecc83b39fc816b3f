package com.kakao.t.library.biz.data.model

/**
 * The user's business profile (profileDetail); field names follow the JSON keys.
 */
data class ZenriRaDto(
    val status: String,
    val webview_url: String?,
    val email: String?,
    val user_type: String?,
    val groups: List<BizGroupDto>?,
    val account_type: String?,
    val connected: Boolean,
    val corporation: CorporationDto?,
    val profile_url: String?,
    val profile_url_type: String?,
    val nudge_msg: String?,
    val nudge_url: String?,
    val nudge_url_type: String?,
    val welcome_text_color: String?,
    val user_name: String?,
    val extras: Map<String, Any>?,
    val callable_vertical_codes: List<String>?,
) {
    data class CorporationDto(
        val id: String?,
        val full_name: String?,
        val num_of_registered_card: Int?,
        val has_parent: Boolean?,
        val pay_type: String?,
        val pay_type_detail: String?,
        val pay_point: Boolean?,
        val logo_url: String?,
        val welcome_msg: String?,
        val status: String?,
        val corp_error_message: String?,
    )
}
