package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

@Keep
data class Policies(
    @c_2("contents")
    var policies: List<Policy> = emptyList()
) : ApiResult() {
    /**
     * name and title have no default and must always be supplied; required and target stay null
     * when unset, unlike id or version, which fall back to 0.
     */
    @Keep
    data class Policy(
        @c_2("id")
        var id: Int = 0,
        @c_2("name")
        var name: String,
        @c_2("title")
        var title: String,
        @c_2("required")
        var required: Boolean? = null,
        @c_2("version")
        var version: Int = 0,
        @c_2("target")
        var target: Int? = null,
        @c_2("format")
        var format: String? = null,
        @c_2("updated_at")
        var updatedAt: Long = 0
    )
}
