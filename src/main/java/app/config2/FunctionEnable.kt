/*
 * Maps feature switches from JSON by Gson, one key per field with the same name. Every constructor
 * parameter has a default, so Kotlin generates a no-arg constructor and keys missing from the JSON
 * keep these defaults.
 */
package app.config2

import com.google.gson.annotations.SerializedName

/**
 * Most flags default to false, fin and indoor are integers defaulting to 2, and each instance gets
 * its own new LogUploadPolicy.
 */
data class FunctionEnable(
    @SerializedName("rapidChangedDetection")
    var rapidChangedDetection: Boolean = false,
    @SerializedName("motionActivityDetection")
    var motionActivityDetection: Boolean = false,
    @SerializedName("logUpload")
    var logUpload: Boolean = false,
    @SerializedName("fin")
    var fin: Int = 2,
    @SerializedName("indoor")
    var indoor: Int = 2,
    @SerializedName("logUploadPolicy")
    var logUploadPolicy: LogUploadPolicy = LogUploadPolicy(),
    @SerializedName("abnormalDetect")
    var abnormalDetect: Boolean = false,
    @SerializedName("trans")
    var trans: Boolean = false,
    @SerializedName("indoorLocation")
    var indoorLocation: Boolean = false,
    @SerializedName("finEventPattern")
    var finEventPattern: Boolean = false,
    @SerializedName("bleActive")
    var bleActive: Boolean = false
    )
