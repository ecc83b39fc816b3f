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
fun ElectroVerifyResult.toPaymentUIModel(): ElectroPaymentUiModel {
    // rateInfo is null when ratePlan is null; otherwise each plan field is copied. createdAt and
    // tPointMultiple become createdTime and tpointMultiple.
    return ElectroPaymentUiModel(
        bookingId = null,
        pickId = null,
        prepayId = prePayId,
        stationName = stationName,
        stationId = stationId,
        chargerName = chargerName,
        chargerSpeed = chargerSpeed,
        couplers = couplers,
        payText = payText,
        createdTime = createdAt,
        tpointMultiple = tPointMultiple,
        plug = null,
        carNumber = null,
        rateInfo = ratePlan?.let { plan ->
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
fun ElectroPick.toPaymentUIModel(): ElectroPaymentUiModel {
    // Mirror of the verify mapping: prepayId is always null here. bookingId, pickId, plug,
    // carNumber and chargingPrice come from the pick, and rateInfo follows the same null rule.
    return ElectroPaymentUiModel(
        bookingId = bookingId,
        pickId = pickId,
        prepayId = null,
        stationName = stationName,
        stationId = stationId,
        chargerName = chargerName,
        chargerSpeed = chargerSpeed,
        couplers = couplers,
        payText = payText,
        createdTime = createdAt,
        tpointMultiple = tPointMultiple,
        plug = plug,
        carNumber = carNumber,
        rateInfo = ratePlan?.let { plan ->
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
