package app.util

/**
 * Four values carried together, destructured in order (first to fourth).
 */
data class Util4<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
)
