/*
 * Boolean callback that discards its argument and does nothing.
 */
package search.keyword

internal object IgnoreBooleanCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
