package com.kakao.t.sdk.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * The property is named createAt but its annotated key is "created_at", so keep the key string
 * unchanged when renaming the property.
 */
data class ActiveCall(
    @c_2("id")
    val id: String,
    @c_2("product_code")
    val productCode: String,
    @c_2("content")
    val content: Content,
    @c_2("created_at")
    val createAt: String,
) {
    /**
     * Unlike the outer fields, these keys carry an "x-" prefix.
     */
    data class Content(
        @c_2("x-origin")
        val origin: String,
        @c_2("x-destination")
        val destination: String,
        @c_2("x-name")
        val name: String
    )
}
