/*
 * Endpoint reference with an optional id and subtype and a required type; reading endpointType
 * before it is set throws.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class SimpleEndPoint {
    @SerializedName("endpointId")
    var endpointId: String? = null
    var endpointSubtype: String? = null

    @SerializedName("endpointType")
    lateinit var endpointType: String
}
