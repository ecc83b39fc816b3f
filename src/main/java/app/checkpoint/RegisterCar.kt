/*
 * Carries only a click callback, defaulting to a lambda doing nothing.
 */
package app.checkpoint

data class RegisterCar(
    val onClick: () -> Unit = {},
)
