/*
 * Device list response whose devices come from the JSON key contents.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class DeviceList(
    @field:SerializedName("contents") var devices: List<Device>
) : ApiResult()
