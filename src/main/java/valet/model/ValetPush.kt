package valet.model

/**
 * A valet push message read from its payload; [payload] keeps the raw text.
 */
data class ValetPush(
    val type: ValetPushType,
    val bookingId: String?,
    val title: String?,
    val message: String?,
    val pickStatus: String?,
    val plateNumber: String?,
    val productId: String?,
    val payload: String
) {
    enum class ValetPushType {
        PICK_STATUS,
        UNPAID,
        FAIL,
        CANCEL_REGISTER,
        REGISTER,
        RESERVATION,
        UNKNOWN
    }
}
