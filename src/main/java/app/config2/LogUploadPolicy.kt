/*
 * Log-upload policy: a switch defaulting to off, an optional file list, and two BLE scan values
 * defaulting to 1.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class LogUploadPolicy(
    @SerializedName("enable")
    var enalbe: Boolean = false,
    @SerializedName("files")
    var files: List<String>? = null,
    @SerializedName("bleScanLength")
    var bleScanLength: Long = 1L,
    @SerializedName("bleScanPeriod")
    var bleScanPeriod: Long = 1L
)
