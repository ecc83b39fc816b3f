package com.kakao.t.sdk.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * One product of the SDK info, as the server sends it: its code and its name.
 */
data class Product(
    @c_2("code")
    val code: String,
    @c_2("name")
    val name: String
)
