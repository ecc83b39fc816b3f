package com.kakao.t.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * One product of the SDK info, as the server sends it: its code and its name.
 */
data class Product(
    @SerializedName("code")
    val code: String,
    @SerializedName("name")
    val name: String
)
