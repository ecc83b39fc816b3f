/*
 * Immutable data class bundling one station's id, flags, name, charger types, cpoName, point
 * values and a nullable availability record, with value equality and copy from the data class.
 */
package app.carinsurance

import navi.electro.EvbeLio
import navi.electro.EvbeLio.MetaCharger.ChargerType

data class EvbeLioItem (
        val stationId: Int,
        val isDortaLor: Boolean,
        val isLimited: Boolean,
        val stationName: String,
        val chargerTypes: List<ChargerType>,
        val cpoName: String,
        val tpointRatio: Double,
        val multipleTPoint: Int,
        val chargerAvailable: EvbeLio.ChargerAvailability?
)
