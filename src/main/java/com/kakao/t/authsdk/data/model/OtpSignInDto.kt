/*
 * Serializable payload pairing a device id and name with a code; device fields use snake_case
 * keys.
 */
package com.kakao.t.authsdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OtpSignInDto(
    @SerialName("device_id") val deviceId: String,
    @SerialName("device_name") val deviceName: String,
    val code: String,
)
