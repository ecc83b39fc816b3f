package payment

import android.net.Uri

/**
 * A vertical page that a deep link can open natively instead of in a web page.
 */
sealed class ViewType {
    /** A vertical's in-use (booking) page, for the booking id the link names. */
    data class InUse(val productCode: String, val bookingId: String) : ViewType()

    companion object {
        /**
         * The in-use page a deep link points at, or null when the link names no booking id.
         */
        fun deepLinkToNativeInUse(productCode: String, uri: Uri): InUse? {
            if (!uri.isHierarchical) return null
            val bookingId = (uri.getQueryParameter("booking_id") ?: uri.getQueryParameter("bookingId"))
                ?.takeIf { it.isNotBlank() } ?: return null
            return InUse(productCode, bookingId)
        }
    }
}
