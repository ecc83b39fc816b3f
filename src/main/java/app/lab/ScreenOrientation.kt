/*
 * Lists screen orientation choices: follow the system setting, or fix portrait or landscape.
 */
package app.lab

enum class ScreenOrientation {
    SYSTEM, PORTRAIT, LANDSCAPE
}
