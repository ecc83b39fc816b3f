package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Client id and secret pair; both are nullable and null by default.
 */
data class Xoauth(
    @c_2("client_id")
    var clientId: String? = null,
    @c_2("secret")
    var secret: String? = null
)
