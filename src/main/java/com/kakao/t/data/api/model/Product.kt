package com.kakao.t.data.api.model

/**
 * A platform product the SDK info lists as active, kept in the local cache. Only [code] and [name]
 * come from the server; the flags and texts after them start unset.
 */
data class Product(
    val code: String,
    val name: String,
    val mapped: Boolean,
    val iconUrl: String?,
    val agreed: Boolean,
    val description: String?,
)
