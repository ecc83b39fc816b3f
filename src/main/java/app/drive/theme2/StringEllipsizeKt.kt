/*
 * Cuts a string longer than maxLength to its first maxLength characters and appends "...";
 * "abcdef" with 3 gives "abc...".
 */
package app.drive.theme2

fun String.getEllipsizeStr(maxLength: Int): String {
    return if (this.length > maxLength) {
        this.substring(0..maxLength - 1) + "..."
    } else {
        this
    }
}
