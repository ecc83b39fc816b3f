package app.home.inusenotice

/**
 * One flag each for notice and event; both start false.
 */
data class InUseNoticeNewDotState(
    val notice: Boolean = false,
    val event: Boolean = false
)
