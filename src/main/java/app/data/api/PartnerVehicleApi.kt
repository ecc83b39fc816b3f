/*
 * Declares the suspend calls for a connected car, each keyed by a partner string and a vehicle id:
 * reading options and a summary, linking, sending control commands and sending a destination.
 */
package app.data.api

import app.vehicle.ConnectedCarLink
import app.vehicle.ConnectedCarOption
import app.vehicle.ConnectedCarSummary
import app.vehicle.SendDestination
import app.vehicle.VehicleCommand

/**
 * 커넥티드카 API
 */
interface PartnerVehicleApi {

    /**
     * 커넥티드카 옵션 설정 조회
     */
    suspend fun option(
        partner: String,
        vehicleId: String
    ): ConnectedCarOption

    /**
     * 커넥티드카 요약 정보 조회
     */
    suspend fun summary(
        partner: String,
        vehicleId: String
    ): ConnectedCarSummary

    /**
     * 커넥티드카 장치 제어
     */
    suspend fun trick(
        partner: String,
        vehicleId: String,
        behavior: Array<VehicleCommand>
    )

    /**
     * 커넥티드카 차량 연동
     */
    suspend fun link(
        partner: String,
        vehicleId: String,
    ): ConnectedCarLink

    /**
     * Returns nothing, so a failure can only surface as a thrown exception.
     */
    suspend fun sendDestination(
        partner: String,
        vehicleId: String,
        body: SendDestination
    )
}
