package pinmodel

/**
 * The PIN state the server reports, by constant name.
 */
enum class PinStatus {
    USE,
    NOT_USE,
    MIGRATION_NEEDED,
    RESET_NEEDED,
    AGREE_NEEDED,
    LOCKED,
}

/**
 * Matches the constant name exactly; an unknown value reads as NOT_USE.
 */
fun String.toPinStatus(): PinStatus = PinStatus.values().firstOrNull { it.name == this } ?: PinStatus.NOT_USE
