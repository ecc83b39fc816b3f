/*
 * Three enum values naming the ways a screen can be exited.
 */
package app.identity2

enum class ScreenExitAction {
    GONE,

    BACK_BUTTON,

    CLOSE_BUTTON,
}
