/*
 * Singleton no-argument callback with an empty body returning Unit.
 */
package prilaza

internal object NoOpActionThree : () -> Unit {
    override fun invoke() = Unit
}
