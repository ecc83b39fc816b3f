/*
 * Describes the device sending a request, as Gson-mapped fields with blank string defaults.
 */
package app.config2

import com.google.gson.annotations.SerializedName

/**
 * Every string field starts empty, while telecomCode starts at 99 rather than zero.
 */
data class DeviceInfo(
    @SerializedName("sdkVersion") var sdkVersion: String = "",
    @SerializedName("appId") var appId: String = "",
    @SerializedName("osType") var osType: String = "",
    @SerializedName("osVersion") var osVersion: String = "",
    @SerializedName("model") var model: String = "",
    @SerializedName("telecomCode") var telecomCode: Int = 99,
)
