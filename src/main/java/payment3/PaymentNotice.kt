/*
 * Immutable notice with a message, an optional product code, an optional link and an update time.
 */
package payment3

import org.threeten.bp.ZonedDateTime

data class PaymentNotice(
    val productCode: String?,
    val message: String,
    val link: NoticeLink?,
    val updatedAt: ZonedDateTime,
) {
    data class NoticeLink(val link: String, val isAppLink: Boolean)
}
