/*
 * Shared callback that does nothing, for any place needing a () -> Unit.
 */
package app.hud

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
