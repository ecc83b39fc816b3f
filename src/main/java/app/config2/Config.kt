/*
 * Bundles a version number, starting at 1, with five nested configuration sections under fixed
 * JSON keys.
 */
package app.config2

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor where each section
 * starts fresh.
 */
data class Config(
    @SerializedName("version")
    var version: Long = 1L,
    @SerializedName("eventConfig")
    var eventConfig: EventConfig = EventConfig(),
    @SerializedName("sdkConfig")
    var sdkConfig: SdkConfig = SdkConfig(),
    @SerializedName("functionEnable")
    var functionEnable: FunctionEnable = FunctionEnable(),
    @SerializedName("finConfig")
    var finConfig: FinConfig = FinConfig(),
    @SerializedName("indoorConfig")
    var indoorConfig: IndoorConfig = IndoorConfig()
)
