/*
 * Turns a zones response into a list of ValetZone, one per content entry and in the same order,
 * translating each status string into an enum value.
 */
package valet.mapper

import valet2.ValetZonesResp
import app.valet4.ValetZone
import app.valet4.ValetZone.ValetZoneStatus

/**
 * Matching is exact and case-sensitive, so a value such as "enable" falls through to UNKNOWN.
 */
private fun domainModelZoneStatus(status: String): ValetZoneStatus =
    when {
        status == "ENABLE" -> ValetZoneStatus.ENABLE
        status == "DISABLE" -> ValetZoneStatus.DISABLE
        else -> ValetZoneStatus.UNKNOWN
    }

internal fun ValetZonesResp.toValetZone(): List<ValetZone> {
    return this.content.map {
        ValetZone(
            extParkingLotId = it.ext_parking_lot_id,
            status = domainModelZoneStatus(it.status),
            name = it.name,
            listImage = it.list_image,
            listDescription = it.list_description
        )
    }
}
