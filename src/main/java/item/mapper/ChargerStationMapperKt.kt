package item.mapper

import app.carinsurance.EvbeLioItem
import navi.electro.EvbeLio

fun EvbeLio.toItem(): EvbeLioItem{

    // Merges charger types from all chargers, dropping duplicates in first-seen order; no chargers
    // gives an empty list.
    val charger_types = meta_chargers?.flatMap { it.chger_types }?.distinct() ?: emptyList()

    return EvbeLioItem(
        id = id,
        dortalor = dortalor,
        limit_yn = limit_yn,
        name = name,
        chger_type = charger_types,
        busi_nm = busi_nm,
        tpoint_default_ratio = station?.rate_plan?.tpoint_default_ratio ?: 0.0,
        tpoint_multiple = tpoint_multiple ?: 0,
        charger_availables = charger_availables
    )

}
