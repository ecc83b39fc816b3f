package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Same fields as Policies.Policy plus body, which stays null when not supplied; name and title
 * must be given.
 */
data class PolicyWithContent(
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
    var updatedAt: Long = 0,
    @c_2("body")
    var body: String? = null
) : ApiResult()
