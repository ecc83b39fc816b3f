/*
 * Singleton no-op callback that ignores the Boolean it is given.
 */
package search.keyword

internal object IgnoreBooleanCallbackC : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
