/*
 * Groups five nested config sections read by Gson; the JSON keys prefilterConfig and etcConfig map
 * to ServiceAreaConfig and GpsRestartConfig types.
 */
package app.config2

import com.google.gson.annotations.SerializedName

/**
 * Each section defaults to a fresh instance, so keys absent from the JSON keep that instance.
 */
data class SdkConfig(
    @SerializedName("algorithmConfig")
    var algorithmConfig: AlgorithmConfig = AlgorithmConfig(),
    @SerializedName("kalmanConfig")
    var kalmanConfig: KalmanConfig = KalmanConfig(),
    @SerializedName("prefilterConfig")
    var prefilterConfig: ServiceAreaConfig = ServiceAreaConfig(),
    @SerializedName("validCheckConfig")
    var validCheckConfig: ValidCheckConfig = ValidCheckConfig(),
    @SerializedName("etcConfig")
    var etcConfig: GpsRestartConfig = GpsRestartConfig(),
) {
}
