/*
 * Converts policy and user DTOs into payment3 domain models. Status strings are parsed by exact
 * enum name, and unknown values fall back to DISABLED or UNREGISTER instead of throwing. Product
 * conversion maps each nested payment type through the private helper.
 */
package com.kakao.t.library.payment.data.model.remote

import payment3.PaymentPolicy
import payment3.ProductPolicy
import payment3.PointUser
import payment3.UseStatus

private fun TPointPolicyPaymentTypeDto.toPaymentPolicy() = PaymentPolicy(
    name,
    use_status.let {
        try {
            UseStatus.valueOf(it)
        } catch (e: IllegalArgumentException) {
            UseStatus.DISABLED
        }
    }
)

fun TPointPolicyProductDto.toProductPolicy() = ProductPolicy(
    product_code,
    use_status.let {
        try {
            UseStatus.valueOf(it)
        } catch (e: IllegalArgumentException) {
            UseStatus.DISABLED
        }
    },
    payment_types.map { it.toPaymentPolicy() }
)

fun TPointUserDto.toTPointUser(pointEnabledStatus: UseStatus) = PointUser(
    user_id,
    user_status?.let {
        try {
            PointUser.UserStatus.valueOf(it)
        } catch (e: IllegalArgumentException) {
            PointUser.UserStatus.UNREGISTER
        }
    } ?: PointUser.UserStatus.UNREGISTER,
    pay_status == "ON",
    PointUser.Policy(min_amount, max_amount, unit_amount),
    payment_available_amount,
    pointEnabledStatus,
    unit_amount,
    total_available_amount,
    min_amount,
    auto_charge_unit_amount
)
