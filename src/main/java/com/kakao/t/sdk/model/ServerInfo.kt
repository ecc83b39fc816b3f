package com.kakao.t.sdk.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * cacheTtl is a plain Long, and this class does not fix its unit.
 */
data class ServerInfo(
    @c_2("server_url")
    val serverUrl: String,
    @c_2("cache_ttl")
    val cacheTtl: Long
)
