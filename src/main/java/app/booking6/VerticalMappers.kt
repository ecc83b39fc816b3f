/*
 * Converts the vertical's vehicle states and codes into the composite side's page and place types.
 * Neither when expression has an else branch, so adding a VehicleState subtype or VerticalCode
 * constant breaks compilation until a mapping is added here.
 */
package app.booking6

import page.PageInfo
import app.place.PlaceType
import app.parking.state.VehicleState
import app.parking.state.VerticalCode

/**
 * Only the deep-link-aware states pass isFromDeepLink through, and only ParkingState also passes
 * its ref.
 */
fun VehicleState.toComposite(): PageInfo {
    return when (this) {
        is VehicleState.Waiting -> PageInfo.Waiting
        is VehicleState.Idle -> PageInfo.Idle
        is VehicleState.ParkingState -> PageInfo.Parking(this.isFromDeepLink, this.ref)
        is VehicleState.ValetState -> PageInfo.ValetOrigin(this.isFromDeepLink)
        is VehicleState.ElectroState -> PageInfo.Electro(this.isFromDeepLink)
        is VehicleState.Standby -> PageInfo.Standby
        is VehicleState.Main -> PageInfo.Main
        is VehicleState.CarOwner -> PageInfo.CarOwner
        is VehicleState.ParkingHome -> PageInfo.ParkingHome(isFromDeepLink)
        is VehicleState.ParkingPass -> PageInfo.ParkingPass(isFromDeepLink)
        is VehicleState.ParkingDetail -> PageInfo.ParkingDetail(isFromDeepLink)
        is VehicleState.Setting -> PageInfo.Setting
    }
}

fun VerticalCode.toPlaceType(): PlaceType {
    return when (this) {
        VerticalCode.PARKING -> PlaceType.Parking
        VerticalCode.VALET -> PlaceType.Valet
        VerticalCode.CAR_ELECTRO -> PlaceType.CarElectro
    }
}
