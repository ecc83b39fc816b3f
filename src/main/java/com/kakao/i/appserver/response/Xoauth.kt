/*
 * Pairs a client id with its secret, read from the client_id and secret keys.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class Xoauth(
    @SerializedName("client_id")
    var clientId: String? = null,
    @SerializedName("secret")
    var secret: String? = null
)
