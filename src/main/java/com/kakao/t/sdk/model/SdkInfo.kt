package com.kakao.t.sdk.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * The "serverInfo" key is camelCase while "products" is lowercase, and each must match its
 * annotation exactly.
 */
data class SdkInfo(
    @c_2("serverInfo")
    val serverInfo: ServerInfo,
    @c_2("products")
    val products: List<Product>
)
