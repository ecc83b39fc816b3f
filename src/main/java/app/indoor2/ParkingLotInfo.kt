package app.indoor2

data class ParkingLotInfo(
    val name: String,
    val parkingLotId: Int,
    val floors: List<FloorInfo>
) {
    companion object {
        /**
         * Fixed sample lot; every call builds a new instance holding the same values.
         */
        fun mock(): ParkingLotInfo {
            // Three underground floors B2 to B4 with counts only; every areas map is empty, so any
            // per-area lookup finds nothing.
            return ParkingLotInfo(
                name = "코엑스",
                parkingLotId = 1234,
                floors = listOf(
                    FloorInfo(
                        floorName = "B2",

                        availableParkingArea = 124,
                        disabledParkingArea = 12,
                        familyParkingArea = 2,
                        electricChargingArea = 8,
                        isUnderGround = true,
                        areas = mapOf()

                    ),
                    FloorInfo(
                        floorName = "B3",

                        availableParkingArea = 100,
                        disabledParkingArea = 10,
                        familyParkingArea = 10,
                        electricChargingArea = 0,
                        isUnderGround = true,
                        areas = mapOf()

                    ),
                    FloorInfo(
                        floorName = "B4",

                        availableParkingArea = 200,
                        disabledParkingArea = 15,
                        familyParkingArea = 0,
                        electricChargingArea = 0,
                        isUnderGround = true,
                        areas = mapOf()

                    ),
                )
            )
        }
    }
}
