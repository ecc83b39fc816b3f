/*
 * Lists four font choices, each tagged with a fixed integer value.
 */
package app.belvivio

enum class TelteVioFontType(val value: Int) {
    NOTO_REGULAR(0),
    ROBOTO_MEDIUM(1),
    ROBOTO_REGULAR(2),
    ROBOTO_BOLD(3)
}
