/*
 * Stateless singleton callback that ignores every invoke and returns Unit.
 */
package prilaza

internal object NoOpActionFive : () -> Unit {
    override fun invoke() = Unit
}
