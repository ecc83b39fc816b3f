package com.kakao.t.library.catalog.data.model

/**
 * A tab as DisplayCatalogStore caches it.
 */
data class TabInfoDto(
    val id: Int,
    val code: String,
    val name: String?,
    val showNew: Boolean,
    val bizboardKey: String?,
    val revision: Int?,
    val tooltipMessage: String?,
    val tooltipImage: String?,
)
