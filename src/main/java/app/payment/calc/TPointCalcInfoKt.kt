/*
 * Copies a point user's available, unit, minimum and auto-charge amounts into calculator info.
 */
package app.payment.calc

import payment3.PointUser

fun PointUser.toTPointCalcInfo() =
    PaymentCalculator.TPointCalcInfo(
        point = paymentAvailableAmount,
        unit = unitAmount,
        minAmt = minAmount,
        autoRefillUnit = autoChargeUnitAmount
    )
