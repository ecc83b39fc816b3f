package payment3

import app.time.DateTime

/**
 * productCode and link may be null; updatedAt is always required.
 */
data class PaymentNotice(
    val productCode: String?,
    val message: String,
    val link: NoticeLink?,
    val updatedAt: DateTime,
) {
    data class NoticeLink(val link: String, val isAppLink: Boolean)
}
