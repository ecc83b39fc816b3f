/*
 * Gson request body describing the device, where id is nullable but has no default and so must be
 * passed, and osVersion maps to os_version.
 */
package app.params

import com.google.gson.annotations.SerializedName

data class DeviceInfoParams(
    @SerializedName("id")
    val id: String?,
    @SerializedName("os")
    val os: String,
    @SerializedName("os_version")
    val osVersion: String,
    @SerializedName("model")
    val model: String,
    @SerializedName("device")
    val device: String,
)
