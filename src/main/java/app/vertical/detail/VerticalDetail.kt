package app.vertical.detail

import app.charging2.ChargingStatus
import app.parking.pick.ParkingPick
import app.parking.state2.ParkingStatus
import app.price.RouteJoinResult
import app.status.ServiceStatus

/**
 * The vertical part of one booking unit; each kind carries the status of its own vertical.
 */
sealed class VerticalDetail {

    /**
     * A unit whose status is a ParkingStatus (the valet's statuses); a valet booking's unit also carries its valet rows.
     */
    data class ParkingVerticalDetail(
        val status: ParkingStatus,
        val valetItems: List<RouteJoinResult.ValetItem>? = null,
    ) : VerticalDetail()

    data class ChargingVerticalDetail(
        val status: ChargingStatus,
    ) : VerticalDetail()

    /**
     * A service with a place to go to and its parking pick.
     */
    data class ValidVerticalDetail(
        val status: ServiceStatus,
        val place: Place,
        val pick: ParkingPick,
    ) : VerticalDetail() {
        data class Place(
            val name: String?,
            val latitude: Double?,
            val longitude: Double?,
        )
    }
}

typealias ParkingVerticalDetail = VerticalDetail.ParkingVerticalDetail
typealias ChargingVerticalDetail = VerticalDetail.ChargingVerticalDetail
typealias ValidVerticalDetail = VerticalDetail.ValidVerticalDetail
