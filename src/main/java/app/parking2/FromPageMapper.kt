package app.parking2

import page.PageInfo
import app.parking.state.VehicleState

/**
 * VehicleState를 PageInfo로 변환
 */
internal fun VehicleState.toComposite(): PageInfo = when (this) {
    is VehicleState.Waiting -> PageInfo.Waiting
    is VehicleState.Idle -> PageInfo.Idle
    is VehicleState.ParkingState -> PageInfo.Parking(isFromDeepLink)
    is VehicleState.ValetState -> PageInfo.ValetOrigin(isFromDeepLink)
    is VehicleState.ElectroState -> PageInfo.Electro(isFromDeepLink)
    is VehicleState.Standby -> PageInfo.Standby
    is VehicleState.Main -> PageInfo.Main
    is VehicleState.CarOwner -> PageInfo.CarOwner
    is VehicleState.ParkingHome -> PageInfo.ParkingHome(isFromDeepLink)
    is VehicleState.ParkingPass -> PageInfo.ParkingPass(isFromDeepLink)
    is VehicleState.ParkingDetail -> PageInfo.ParkingDetail(isFromDeepLink)
    is VehicleState.Setting -> PageInfo.Setting
}
