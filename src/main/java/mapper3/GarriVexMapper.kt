package mapper3

import parking.garrivex.GarriVexResp
import parking3.GarriVex

/**
 * Each helper matches enum constants by name only, so valueOf throws IllegalArgumentException when
 * the target enum has no constant with the same name; ordinal order plays no part.
 */
private fun GarriVexResp.PaymentMethodType.toPaymentMethodType() = GarriVex.PaymentMethodType.valueOf(this.name)
private fun GarriVexResp.PaymentType.toPaymentType() = GarriVex.PaymentType.valueOf(this.name)
private fun GarriVexResp.TicketState.toTicketState() = GarriVex.GarriVexState.valueOf(this.name)
private fun GarriVexResp.WeekApply.toWeekApplyState() = GarriVex.WeekApply.valueOf(this.name)
/**
 * Fields keep their names, except startAt, which becomes startedAt. A null weekApply or
 * paymentInfo stays null.
 */
fun GarriVexResp.toDomain() = GarriVex(
    id = id,
        ticketState = ticketState.toTicketState(),
        token = token,
        code = code,
        price = price,
        carId = carId,
        licenseNumber = licenseNumber,
        paymentType = paymentType.toPaymentType(),
        paymentMethodType = paymentMethodType.toPaymentMethodType(),
        autopayCardKey = autopayCardKey,
        tpointUseFlag = tpointUseFlag,
        couponId = couponId,
        name = name,
        parkingLotId = parkingLotId,
        parkingLotName = parkingLotName,
        weekApply = weekApply?.toWeekApplyState(),
        startedAt = startAt,
        expiredAt = expiredAt,
        numberChange = numberChange,
        numberChangeCount = numberChangeCount,
        subscribing = subscribing,
        unsubscribeAt = unsubscribeAt,
        subscriptionDueAt = subscriptionDueAt,
        subscriptionPrice = subscriptionPrice,
        paymentInfo = paymentInfo?.toDomain()
)


/**
 * Copies id, type and status unchanged and nests the converted payments, which are passed through
 * without a null check.
 */
fun GarriVexResp.PaymentInfoResp.toDomain() = GarriVex.PaymentInfo(
    id = id,
    type = type,
    status = status,
    payments = payments.toDomain()
)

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

/**
 * Passes type and name by position, so they must follow the order of Method's constructor
 * parameters.
 */
fun GarriVexResp.PaymentInfoResp.Payments.Method.toDomain() = GarriVex.PaymentInfo.Payments.Method(
    type,
    name,
)
