/*
 * Three states; ordinals follow the declaration order ENABLED, DISABLED, READY.
 */
package app.navi2

enum class Availability {
    ENABLED,
    DISABLED,
    READY
}
