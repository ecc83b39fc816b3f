package app.parking8

/** The parking-lot information card shown as a popup on the booking screen. */
data class ActionCard(
    val title: String,
    val content: List<String>,
    val type: CardButtonType,
    val isActive: Boolean,
) {
    /** The button the card offers. */
    enum class CardButtonType {
        SCAN_QR_CODE,
        REGISTER_IDENTIFICATION,
        PAYMENT_ONSITE,
        NONE_BUTTON,
        REQUEST_DEDUCTION,
    }
}
