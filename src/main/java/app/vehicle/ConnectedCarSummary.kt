/*
 * Groups one vehicle's range, odometer, state text, battery level and temperatures inside and
 * outside.
 */
package app.vehicle

data class ConnectedCarSummary(
    val vehicleId: Long,
    // 航続可能距離
    val estimateRange: Double,
    // オドメータ
    val odometer: Double,
    val state: String,
    // バッテリー残量
    val batteryLevel: Long,
    // 車内温度
    val temperatureInside: Double,
    // 車外温度
    val temperatureOutside: Double
)
