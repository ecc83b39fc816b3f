/*
 * A sealed set of vehicle states, each a singleton object or a data class carrying an
 * isFromDeepLink flag, so a when over VehicleState can cover every case without an else branch.
 */
package app.parking.state

sealed class VehicleState {
    object Idle : VehicleState()

    /**
     * Only this state also holds an optional ref, null by default, and toString prints it as
     * Parking(isFromDeepLink=true, ref=null).
     */
    data class ParkingState(val isFromDeepLink: Boolean, val ref: String? = null) : VehicleState() {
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

    // The pages a parking pass purchase is opened from (VerticalServices hands them on as GarriVexEntry).
    object Main : VehicleState()

    object CarOwner : VehicleState()

    /**
     * No toString override here, so the default data-class form naming ParkingHome is printed.
     */
    data class ParkingHome(val isFromDeepLink: Boolean) : VehicleState()

    data class ParkingPass(val isFromDeepLink: Boolean) : VehicleState()

    data class ParkingDetail(val isFromDeepLink: Boolean) : VehicleState()

    object Setting : VehicleState()
}
