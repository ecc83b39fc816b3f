/*
 * Converts a nearby-station count response into its domain form by passing each of the four
 * charger groups through the nested Status converter.
 */
package app.mapper3

import app.electro.model.ElectroNearStationCountResp
import app.electro.model2.ElectroNearStationCountRespModel

/**
 * A null group in the response stays null in the result rather than becoming an empty status.
 */
fun ElectroNearStationCountRespModel.toDomainModel(): ElectroNearStationCountResp {
    return ElectroNearStationCountResp(
        rapid = this.rapid?.toDomainModel(),
        slow = this.slow?.toDomainModel(),
        destinationCharger = this.destinationCharger?.toDomainModel(),
        superCharger = this.superCharger?.toDomainModel()
    )
}

fun ElectroNearStationCountRespModel.Status.toDomainModel(): ElectroNearStationCountResp.Status {
    return ElectroNearStationCountResp.Status(
        output = this.output,
        ready = this.ready,
        total = this.total
    )
}
