package pinmodel

/**
 * A secure keypad session: its key, the key tokens in display order, and the public key.
 */
data class KeypadInfo(
    val session_key: String,
    val keys: List<String>,
    val public_key: String,
)
