package mapper3

import parking.garrivex.GarriVexResp
import parking3.GarriVex

/**
 * These match constants by name, so valueOf throws IllegalArgumentException when a response
 * constant has no same-named domain constant.
 */
private fun GarriVexResp.PaymentMethodType.toPaymentMethodType() = GarriVex.PaymentMethodType.valueOf(this.name)
private fun GarriVexResp.PaymentType.toPaymentType() = GarriVex.PaymentType.valueOf(this.name)
private fun GarriVexResp.TicketState.toTicketState() = GarriVex.GarriVexState.valueOf(this.name)
private fun GarriVexResp.WeekApply.toWeekApplyState() = GarriVex.WeekApply.valueOf(this.name)
/**
 * Several fields are renamed: licenseNumber to plateNumber, tpointUseFlag to tPointAccumulateFlag,
 * subscribing to renewalFlag, unsubscribeAt to renewalExpiredAt, subscriptionDueAt to
 * renewalStartedAt. A null weekApply or paymentInfo stays null.
 */
fun GarriVexResp.toDomain() = GarriVex(
    id = id,
        garriVexState = ticketState.toTicketState(),
        token = token,
        code = code,
        price = price,
        carId = carId,
        plateNumber = licenseNumber,
        paymentType = paymentType.toPaymentType(),
        paymentMethodType = paymentMethodType.toPaymentMethodType(),
        cardKey = autopayCardKey,
        tPointAccumulateFlag = tpointUseFlag,
        couponId = couponId,
        productName = name,
        parkingLotId = parkingLotId,
        parkingLotName = parkingLotName,
        weekApply = weekApply?.toWeekApplyState(),
        startAt = startAt,
        expiredAt = expiredAt,
        changeCount = numberChange,
        numberChangeCount = numberChangeCount,
        renewalFlag = subscribing,
        renewalExpiredAt = unsubscribeAt,
        renewalStartedAt = subscriptionDueAt,
        subscriptionPrice = subscriptionPrice,
        paymentInfoResp = paymentInfo?.toDomain()
)


fun GarriVexResp.PaymentInfoResp.toDomain() = GarriVex.PaymentInfo(
    id = id,
    type = type,
    status = status,
    payments = payments.toDomain()
)

/**
 * method is always converted, so it cannot be null here.
 */
fun GarriVexResp.PaymentInfoResp.Payments.toDomain() = GarriVex.PaymentInfo.Payments(
    status = status,
    amount = amount,
    discountAmount = discountAmount,
    payAmount = payAmount,
    tpointUseFlag = tpointUseFlag,
    tpointAmount = tpointAmount,
    paidAt = paidAt,
    couponInventoryId = couponInventoryId,
    method = method.toDomain()
)

fun GarriVexResp.PaymentInfoResp.Payments.Method2.toDomain() = GarriVex.PaymentInfo.Payments.Method2(
    type,
    name,
)
