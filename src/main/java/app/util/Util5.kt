package app.util

/**
 * Five values carried together, destructured in order (first to fifth).
 */
data class Util5<out A, out B, out C, out D, out E>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    val fifth: E,
)
