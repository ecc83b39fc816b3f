/*
 * Groups six statistics sections into one request body, each serialized by Gson under its own JSON
 * key.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Stat (
    @SerializedName("common") val common: Common,
    @SerializedName("action") val action: Action,
    @SerializedName("page") val page: Page,
    @SerializedName("id") val id: Id,
    @SerializedName("specific") val specific: Specific,
    @SerializedName("agent") val agent: Agent
)
