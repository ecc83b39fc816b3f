/*
 * Maps a JSON location reply: coordinates default to 0.0, both address strings have no default,
 * and the unknown key fills unknownAddress.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class FoundDeviceLocation(
    @SerializedName("longitude") var longitude: Double = 0.0,
    @SerializedName("latitude") var latitude: Double = 0.0,
    @SerializedName("address") var address: String,
    @SerializedName("display_address") var displayAddress: String,
    @SerializedName("unknown") var unknownAddress: Boolean = false
) : ApiResult()
