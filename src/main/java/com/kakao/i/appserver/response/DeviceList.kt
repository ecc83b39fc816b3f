package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * devices has no default and must be given at construction.
 */
data class DeviceList(
    @field:c_2("contents") var devices: List<Device>
) : ApiResult()
