package mapper

import app.electro.model.ElectroVerifyResult
import app.electro.model2.ElectroVerifyResultResp

/**
 * The verify response carries no creation time, so createdAt stays null; a missing point
 * multiple reads as 0.
 */
fun ElectroVerifyResultResp.toVerifyResult(): ElectroVerifyResult {
    return ElectroVerifyResult(
        prePayId = id,
        stationName = station.name,
        stationId = station.id,
        chargerName = charger.name,
        chargerSpeed = charger.speed_i18n,
        couplers = charger.connectors,
        tPointMultiple = tpoint_multiple ?: 0,
        payText = pay_text,
        createdAt = null,
        ratePlan = rate_plan?.let {
            ElectroVerifyResult.RatePlan(
                name = it.name,
                unitPrice = it.unit_price,
                tpointDefaultRatio = it.tpoint_default_ratio,
                tpointPlusRatio = it.tpoint_plus_ratio
            )
        }
    )
}
