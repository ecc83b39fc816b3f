/*
 * Gson-mapped top-level payload that pairs the server settings with a list of products.
 */
package com.kakao.t.sdk.model

import com.google.gson.annotations.SerializedName

data class SdkInfo(
    @SerializedName("serverInfo")
    val serverInfo: ServerInfo,
    @SerializedName("products")
    val products: List<Product>
)
