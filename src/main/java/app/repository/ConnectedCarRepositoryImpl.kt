package app.repository

import api.response.ConnectedCarLinkResp
import api.response.ConnectedCarOptionResp
import api.response.ConnectedCarSummaryResp
import api.response.toDomain
import app.data.api.PartnerVehicleApi
import app.navigation.param.toReq
import app.network.api.ConnectedCarApi
import app.vehicle.ConnectedCarLink
import app.vehicle.ConnectedCarOption
import app.vehicle.ConnectedCarSummary
import app.vehicle.SendDestination
import app.vehicle.VehicleCommand

internal class ConnectedCarRepositoryImpl(private val connectedCarService: ConnectedCarApi) :
    PartnerVehicleApi {
    override suspend fun link(partner: String, vehicleId: String): ConnectedCarLink =
        connectedCarService.link(partner, vehicleId).let(ConnectedCarLinkResp::toDomain)

    override suspend fun option(partner: String, vehicleId: String): ConnectedCarOption =
        connectedCarService.option(partner, vehicleId).let(ConnectedCarOptionResp::toDomain)

    /**
     * Returns whatever the service call returns, with no mapping of the result.
     */
    override suspend fun sendDestination(
        partner: String,
        vehicleId: String,
        body: SendDestination,
    ) = connectedCarService.sendDestination(partner, vehicleId, body.toReq())

    override suspend fun summary(partner: String, vehicleId: String): ConnectedCarSummary =
        connectedCarService.summary(partner, vehicleId).let(ConnectedCarSummaryResp::toDomain)

    /**
     * Commands are sent as one string, joined with a comma and a space using each command's string
     * form; for example, two commands A and B become "A, B".
     */
    override suspend fun trick(partner: String, vehicleId: String, behavior: Array<VehicleCommand>) =
        connectedCarService.trick(partner, vehicleId, behavior.joinToString(", "))
}
