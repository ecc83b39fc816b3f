/*
 * Compares two payment infos only by the fields that matter for payment: method type and id,
 * coupon id, point flag, and the derived point and coupon applied states.
 */
package app.coupon

fun VerticalPaymentInfo.isEqualsTo(other: VerticalPaymentInfo): Boolean {
    // A missing payment method on either side makes the result false, even when both sides lack
    // one.
    val currentPaymentMethod = paymentMethod.invoke() ?: return false
    val anotherPaymentMethod = other.paymentMethod.invoke() ?: return false

    if (currentPaymentMethod.type != anotherPaymentMethod.type || currentPaymentMethod.id != anotherPaymentMethod.id) return false
    if (coupon.couponId != other.coupon.couponId) return false
    if (tPoint.usePoint != other.tPoint.usePoint) return false
    if (isPointApplied() != other.isPointApplied()) return false
    if (isCouponApplied() != other.isCouponApplied()) return false
    return true
}
