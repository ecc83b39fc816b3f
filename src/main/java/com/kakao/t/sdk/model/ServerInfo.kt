/*
 * Gson-mapped server settings: a server URL and a cache TTL held as a Long.
 */
package com.kakao.t.sdk.model

import com.google.gson.annotations.SerializedName

data class ServerInfo(
    @SerializedName("server_url")
    val serverUrl: String,
    @SerializedName("cache_ttl")
    val cacheTtl: Long
)
