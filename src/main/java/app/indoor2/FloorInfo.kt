package app.indoor2

/**
 * areas can be empty while the per-floor counts are still filled, as mock() shows.
 */
data class FloorInfo(
    val floorName: String,

    val availableParkingArea: Int,
    val disabledParkingArea: Int,
    val familyParkingArea: Int,
    val electricChargingArea: Int,
    val isUnderGround: Boolean,

    val areas: Map<String, AreaInfo>
)
