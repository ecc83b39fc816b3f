/*
 * Cuts a string longer than maxLength to its first maxLength - 1 characters plus "...", so
 * "abcdef" with 4 gives "abc...".
 */
package app.jalvalin

fun String.ellipsizeEnd(maxLength: Int) =
    if (length > maxLength) substring(0, maxLength - 1) + "..."
    else this
