/*
 * Describes one terms entry with its full text in the JSON "body" key; unlike Terms.Term, every
 * property has a default, so it can be built with no arguments, which leaves id, version and
 * updatedAt at zero.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class TermsWithContent(
    @SerializedName(value = "id")
    var id: Int = 0,
    @SerializedName(value = "name")
    var name: String? = null,
    @SerializedName(value = "title")
    var title: String? = null,
    @SerializedName(value = "required")
    var required: Boolean? = null,
    @SerializedName(value = "version")
    var version: Int = 0,
    @SerializedName(value = "target")
    var target: Int? = null,
    @SerializedName(value = "format")
    var format: String? = null,
    @SerializedName(value = "updated_at")
    var updatedAt: Long = 0,
    @SerializedName(value = "body")
    var body: String? = null
): ApiResult()
