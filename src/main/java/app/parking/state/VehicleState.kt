package app.parking.state

/**
 * Sealed, so a when covering every subtype needs no else branch.
 */
sealed class VehicleState {
    object Idle : VehicleState()

    data class ParkingState(val isFromDeepLink: Boolean, val ref: String? = null) : VehicleState() {
        /**
         * Replaces the data-class default, so logs read "Parking(...)" instead of
         * "ParkingState(...)".
         */
        override fun toString() = "Parking(isFromDeepLink=$isFromDeepLink, ref=$ref)"
    }

    object Standby : VehicleState()

    object Waiting : VehicleState()

    data class ElectroState(val isFromDeepLink: Boolean) : VehicleState() {
        override fun toString() = "Electro(isFromDeepLink=$isFromDeepLink)"
    }

    data class ValetState(val isFromDeepLink: Boolean) : VehicleState() {
        override fun toString() = "VALET(isFromDeepLink=$isFromDeepLink)"
    }
}
