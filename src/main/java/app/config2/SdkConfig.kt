package app.config2

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each section defaults to a new instance, so none is null; prefilterConfig holds a
 * ServiceAreaConfig, etcConfig a GpsRestartConfig.
 */
data class SdkConfig(
    @c_2("algorithmConfig")
    var algorithmConfig: AlgorithmConfig = AlgorithmConfig(),
    @c_2("kalmanConfig")
    var kalmanConfig: KalmanConfig = KalmanConfig(),
    @c_2("prefilterConfig")
    var prefilterConfig: ServiceAreaConfig = ServiceAreaConfig(),
    @c_2("validCheckConfig")
    var validCheckConfig: ValidCheckConfig = ValidCheckConfig(),
    @c_2("etcConfig")
    var etcConfig: GpsRestartConfig = GpsRestartConfig(),
) {
}
