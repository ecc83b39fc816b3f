package app.payment.mapper

import app.electro.model.ElectroPick
import app.electro.model.ElectroVerifyResult
import ui.electropayment.ElectroPaymentUiModel

/**
 * 전기차 충전 결제 UI 레이어에서 사용하는 데이터 매핑 함수 모음
 *
 * ElectroVerifyResult / ElectroPick 을
 * UI에서 최종적으로 사용하는 [ElectroPaymentUiModel]로 변환한다.
 */

/**
 * 결제 사전 정보 [ElectroVerifyResult]를
 * 결제 UI에서 사용하는 [ElectroPaymentUiModel]로 변환한다.
 *
 * 픽업 정보(bookingId, pickId, carNumber, plug 등)와 충전 금액은 null 처리된다.
 *
 * @return [ElectroPaymentUiModel] 결제 UI용 모델
 */
internal fun ElectroVerifyResult.toPaymentUIModel(): ElectroPaymentUiModel {
    // ratePlan is null when the source ratePlan is null; otherwise each plan field is copied.
    return ElectroPaymentUiModel(
        bookingId = null,
        pickId = null,
        prePayId = prePayId,
        stationName = stationName,
        stationId = stationId,
        chargerName = chargerName,
        chargerSpeed = chargerSpeed,
        couplers = couplers,
        payText = payText,
        createdAt = createdAt,
        tPointMultiple = tPointMultiple,
        plug = null,
        carNumber = null,
        ratePlan = ratePlan?.let { plan ->
            ElectroPaymentUiModel.RatePlan(
                name = plan.name,
                unitPrice = plan.unitPrice,
                tpointDefaultRatio = plan.tpointDefaultRatio,
                tpointPlusRatio = plan.tpointPlusRatio
            )
        },
        chargingPrice = null
    )
}

/**
 * 픽업 정보 [ElectroPick]를
 * 결제 UI에서 사용하는 [ElectroPaymentUiModel]로 변환한다.
 *
 * @return [ElectroPaymentUiModel] 결제 UI용 모델
 */
internal fun ElectroPick.toPaymentUIModel(): ElectroPaymentUiModel {
    // Mirror of the verify mapping: prePayId is always null here. bookingId, pickId, plug,
    // carNumber and chargingPrice come from the pick, and ratePlan follows the same null rule.
    return ElectroPaymentUiModel(
        bookingId = bookingId,
        pickId = pickId,
        prePayId = null,
        stationName = stationName,
        stationId = stationId,
        chargerName = chargerName,
        chargerSpeed = chargerSpeed,
        couplers = couplers,
        payText = payText,
        createdAt = createdAt,
        tPointMultiple = tPointMultiple,
        plug = plug,
        carNumber = carNumber,
        ratePlan = ratePlan?.let { plan ->
            ElectroPaymentUiModel.RatePlan(
                name = plan.name,
                unitPrice = plan.unitPrice,
                tpointDefaultRatio = plan.tpointDefaultRatio,
                tpointPlusRatio = plan.tpointPlusRatio
            )
        },
        chargingPrice = chargingPrice
    )
}
