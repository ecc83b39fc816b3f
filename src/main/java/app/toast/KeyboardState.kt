/*
 * Holds keyboard open or closed state plus its height in dp.
 */
package app.toast

data class KeyboardState(
    val state: KeyboardVisibility,
    val heightDp: Int = 0
)
