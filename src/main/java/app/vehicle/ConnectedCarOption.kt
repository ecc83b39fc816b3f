/*
 * Combines one vehicle's battery level, estimated range and position with its destination-sending
 * mode.
 */
package app.vehicle

data class ConnectedCarOption(
    val vehicleId: Long,
    val options: Option,
    val batteryLevel: Long,
    val estimatedDistKm: Double,
    val lng: Double,
    val lat: Double,
    val updatedTime: String
) {
    /**
     * Metres of range per battery unit. For example, 200 km at level 50 gives 4000.0. It is
     * computed once at construction and left out of equals.
     */
    val distMPerBattery = estimatedDistKm * 1000 / batteryLevel

    /**
     * 目的地送信のオプション
     */
    data class Option(
        val sendDestination: SendMode
    ) {
        enum class SendMode {
            AUTO_SEND,
            CONFIRM_SEND,
            NONE,
        }
    }
}
