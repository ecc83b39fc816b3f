package logging

/**
 * How far a screen was scrolled while it was shown, sent with its usage time.
 */
data class ScrollUsage(
    val scrollPercent: Int,
    val scrollHeight: Int,
    val scrollTop: Int,
    val scrollBottom: Int,
    val scrollInnerHeight: Int,
)
