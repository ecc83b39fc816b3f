/*
 * Empty handler singleton for slots expecting a plain () -> Unit.
 */
package app.home.bottomsheet

internal object NoOpActionSix : () -> Unit {
    override fun invoke() = Unit
}
