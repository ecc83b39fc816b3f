package app.home.inusenotice

/**
 * One flag each for notice and event; both start false.
 */
data class InUseNoticeState(
    val notice: Boolean = false,
    val event: Boolean = false
)
