/*
 * Gson-mapped record of one call, with origin, destination and name nested in Content.
 */
package com.kakao.t.sdk.model

import com.google.gson.annotations.SerializedName

data class ActiveCall(
    @SerializedName("id")
    val id: String,
    @SerializedName("product_code")
    val productCode: String,
    @SerializedName("content")
    val content: Content,
    @SerializedName("created_at")
    val createAt: String,
) {
    /**
     * Its JSON keys carry an x- prefix that the Kotlin property names drop.
     */
    data class Content(
        @SerializedName("x-origin")
        val origin: String,
        @SerializedName("x-destination")
        val destination: String,
        @SerializedName("x-name")
        val name: String
    )
}
