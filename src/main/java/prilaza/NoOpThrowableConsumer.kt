/*
 * Singleton callback that accepts a Throwable and ignores it entirely.
 */
package prilaza

internal object NoOpThrowableConsumer : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) = Unit
}
