/*
 * A singleton click handler that does nothing, for buttons that need a callback but have no
 * effect.
 */
package dorrelix

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
