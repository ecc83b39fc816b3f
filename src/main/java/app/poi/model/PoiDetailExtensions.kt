/*
 * Extensions on PoiDetail: copyData rebuilds any detail with a new distance, beehiveId or POI
 * while keeping its concrete subtype, and toKNPoi converts the detail through the route package's
 * converter.
 */
package app.poi.model

import app.route2.Poi
import app.route2.toKNPoi

/**
 * Used as an expression with no else branch, so this when compiles only while these nine branches
 * cover every PoiDetail subtype, and a new subtype needs its own branch here. Each branch calls
 * that class's data-class copy, which keeps all other fields. Every parameter defaults to the
 * current value, so copyData(distanceFromCurrent = 450) changes only the distance.
 */
fun PoiDetail.copyData(
    distanceFromCurrent: Int = this.distanceFromCurrent,
    beehiveId: String? = this.beehiveId,
    poi: Poi = this.poi,
) =
    when (this) {
        is PoiDetailDefault ->
            copy(poi = poi, distanceFromCurrent = distanceFromCurrent, beehiveId = beehiveId)
        is FuelStation.DieselStation ->
            copy(poi = poi, distanceFromCurrent = distanceFromCurrent, beehiveId = beehiveId)
        is FuelStation.GasolineStation ->
            copy(poi = poi, distanceFromCurrent = distanceFromCurrent, beehiveId = beehiveId)
        is FuelStation.PremiumStation ->
            copy(poi = poi, distanceFromCurrent = distanceFromCurrent, beehiveId = beehiveId)
        is FuelStation.LpgStation ->
            copy(poi = poi, distanceFromCurrent = distanceFromCurrent, beehiveId = beehiveId)
        is PoiDetailElectronic ->
            copy(poi = poi, distanceFromCurrent = distanceFromCurrent, beehiveId = beehiveId)
        is PoiDetailParking ->
            copy(poi = poi, distanceFromCurrent = distanceFromCurrent, beehiveId = beehiveId)
        is PoiDetailRestaurant ->
            copy(poi = poi, distanceFromCurrent = distanceFromCurrent, beehiveId = beehiveId)
        is PoiDetailMart ->
            copy(poi = poi, distanceFromCurrent = distanceFromCurrent, beehiveId = beehiveId)
    }

// Uses the guide POI when there is one, else the POI itself.
fun PoiDetail.toKNPoi() = guidePoi?.toKNPoi() ?: poi.toKNPoi()
