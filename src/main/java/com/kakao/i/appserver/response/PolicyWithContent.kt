/*
 * Gson-mapped single policy response with the same fields as Policies.Policy plus a nullable body
 * for its content. It extends ApiResult, so the inherited result fields come with it.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class PolicyWithContent(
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
    var updatedAt: Long = 0,
    @SerializedName("body")
    var body: String? = null
) : ApiResult()
