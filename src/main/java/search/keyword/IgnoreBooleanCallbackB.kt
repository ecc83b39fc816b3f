/*
 * Does nothing with the Boolean it receives; a no-op callback.
 */
package search.keyword

internal object IgnoreBooleanCallbackB : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
