/*
 * Shared callback that does nothing when invoked.
 */
package parking.home.ui

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
