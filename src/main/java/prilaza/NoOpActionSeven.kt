/*
 * Stateless singleton whose invoke performs no work and returns Unit.
 */
package prilaza

internal object NoOpActionSeven : () -> Unit {
    override fun invoke() = Unit
}
