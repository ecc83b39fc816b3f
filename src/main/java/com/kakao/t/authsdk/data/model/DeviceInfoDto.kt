/*
 * Carries a device's ID and name, serialized under the snake_case keys device_id and device_name.
 */
package com.kakao.t.authsdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfoDto(
    @SerialName("device_id")
    val deviceId: String,
    @SerialName("device_name")
    val deviceName: String
)
