/*
 * Converts an EvbeLio charging station into an EvbeLioItem.
 */
package item.mapper

import app.carinsurance.EvbeLioItem
import navi.electro.EvbeLio

fun EvbeLio.toItem(): EvbeLioItem{

    // Merges every charger's types in first-seen order without duplicates, e.g. [[A,B],[B,C]]
    // gives [A,B,C]; null meta_chargers gives an empty list.
    val charger_types = meta_chargers?.flatMap { it.chger_types }?.distinct() ?: emptyList()

    // A missing ratio becomes 0.0 and a missing multiplier 0.
    return EvbeLioItem(
        stationId = id,
        isDortaLor = dortalor,
        isLimited = limit_yn,
        stationName = name,
        chargerTypes = charger_types,
        cpoName = busi_nm,
        tpointRatio = station?.rate_plan?.tpoint_default_ratio ?: 0.0,
        multipleTPoint = tpoint_multiple ?: 0,
        chargerAvailable = charger_availables
    )

}
