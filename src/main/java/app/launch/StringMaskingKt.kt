/*
 * Keeps the first half of the string, capped at six characters, and replaces the rest with stars,
 * so "abcdefghij" becomes "abcde*****".
 */
package app.launch

fun String.mask(): String {
    val visibleCharsLength = this.length.div(2).coerceAtMost(6)
    return this.replaceRange(visibleCharsLength, this.length, "*".repeat(this.length - visibleCharsLength))
}
