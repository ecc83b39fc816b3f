package payment3

/**
 * Auto-pay state of a family-share payment method, as the server writes it (lower case).
 */
enum class AutoPayStatus(val value: String) {
    UNKNOWN("unknown"),
    OK("ok"),
    HOLD("hold"),
    DEL("del"),
    EXPIRED("expired"),
    BLIND("blind"),
    DORMANCY("dormancy")
}
