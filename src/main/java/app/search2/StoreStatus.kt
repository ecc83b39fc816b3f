package app.search2

/**
 * The opening state of a place, by the server's period type.
 */
enum class StoreStatus {
    PRE_OPEN,
    OPEN,
    CLOSE,
    HOLIDAY,
    BREAK_TIME,
}
