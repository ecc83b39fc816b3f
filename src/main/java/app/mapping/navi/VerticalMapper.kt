/*
 * Builds an UnpaidInfo from either unpaid-booking response, copying identical fields.
 */
package app.mapping.navi

import app.booking5.UnPaidCallResp
import app.coupon.UnpaidInfo
import app.navi2.NaviUnPaid

fun UnPaidCallResp.toVertical(): UnpaidInfo {
    // Null or empty bookings leave id null, which toString() turns into the text "null".
    val id = bookings?.firstOrNull()?.id

    return UnpaidInfo(id.toString(), fare, this.id, method, payKey, reson)
}

fun NaviUnPaid.toVertical(): UnpaidInfo {
    val id = bookings?.firstOrNull()?.id

    return UnpaidInfo(id.toString(), fare, this.id, method, payKey, reson)
}
