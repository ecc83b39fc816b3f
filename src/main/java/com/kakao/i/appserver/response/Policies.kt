/*
 * Gson-mapped list of policy entries read from the contents key, each with id, name, title,
 * version and optional required, target and format values.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Policies(
    @SerializedName("contents")
    var policies: List<Policy> = emptyList()
) : ApiResult() {
    @Keep
    data class Policy(
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("name")
        var name: String,
        @SerializedName("title")
        var title: String,
        @SerializedName("required")
        var required: Boolean? = null,
        @SerializedName("version")
        var version: Int = 0,
        @SerializedName("target")
        var target: Int? = null,
        @SerializedName("format")
        var format: String? = null,
        @SerializedName("updated_at")
        var updatedAt: Long = 0
    )
}
