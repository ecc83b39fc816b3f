/*
 * Carries one click callback, defaulting to a lambda that does nothing.
 */
package app.checkpoint

data class CheckCarSubsidy(
    val onClick:() -> Unit = {}
)
