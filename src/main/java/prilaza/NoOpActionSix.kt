/*
 * Singleton callback object that does nothing whenever it is invoked.
 */
package prilaza

internal object NoOpActionSix : () -> Unit {
    override fun invoke() = Unit
}
