/*
 * Stateless singleton callback; each invoke returns Unit without doing anything.
 */
package prilaza

internal object NoOpActionTwo : () -> Unit {
    override fun invoke() = Unit
}
