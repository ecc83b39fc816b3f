package app.booking6

import page.PageInfo
import app.composite.page.PlaceType
import app.parking.state.VehicleState
import app.parking.state.VerticalCode

/**
 * With no else branch, a new VehicleState subtype won't compile until mapped. Only parking keeps
 * ref.
 */
fun VehicleState.toComposite(): PageInfo {
    return when (this) {
        is VehicleState.Waiting -> PageInfo.Waiting
        is VehicleState.Idle -> PageInfo.Idle
        is VehicleState.ParkingState -> PageInfo.Parking(this.isFromDeepLink, this.ref)
        is VehicleState.ValetState -> PageInfo.ValetOrigin(this.isFromDeepLink)
        is VehicleState.ElectroState -> PageInfo.Electro(this.isFromDeepLink)
        is VehicleState.Standby -> PageInfo.Standby
    }
}

/**
 * Also exhaustive: a new VerticalCode constant must get a PlaceType here.
 */
fun VerticalCode.toPlaceType(): PlaceType {
    return when (this) {
        VerticalCode.PARKING -> PlaceType.Parking
        VerticalCode.VALET -> PlaceType.Valet
        VerticalCode.CAR_ELECTRO -> PlaceType.CarElectro
    }
}
