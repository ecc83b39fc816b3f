package com.kakao.t.library.catalog.data.model

/**
 * A vertical's popup. analytics_id may be absent; the popup id stands in for it then.
 */
data class VerticalPopupDto(
    val category_id: Int,
    val vertical_popup_id: String,
    val popup_image_url: String?,
    val popup_landing_url: String?,
    val kakaolink_text: String?,
    val kakaolink_url: String?,
    val analytics_id: String?,
    val popup_expose_type: String?,
)
