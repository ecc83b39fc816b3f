/*
 * Models the terms list from the JSON "contents" array, where each entry has an id, a title, a
 * version, required and approval flags, and optional details.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Terms(
    @SerializedName(value = "contents")
    var terms: List<Term>
) : ApiResult() {
    /**
     * title, required and approval have no defaults, so Kotlin callers must always supply them.
     */
    @Keep
    data class Term(
        @SerializedName(value = "id")
        var id: Int = 0,
        @SerializedName(value = "name")
        var name: String? = null,
        @SerializedName(value = "title")
        var title: String,
        @SerializedName(value = "required")
        var required: Boolean,
        @SerializedName(value = "version")
        var version: Int = 0,
        @SerializedName(value = "target")
        var target: Int? = null,
        @SerializedName(value = "format")
        var format: String? = null,
        @SerializedName(value = "url")
        var url: String? = null,
        @SerializedName(value = "updated_at")
        var updatedAt: Long = 0,
        @SerializedName(value = "approval")
        var approval: Boolean,
        @SerializedName(value = "data")
        var data: Data? = null
    )

    /**
     * Optional extra payload that holds only a disapproval warning text.
     */
    @Keep
    data class Data(
        @SerializedName(value = "disapproval_warning")
        var disapprovalWarning: String? = null
    )
}
