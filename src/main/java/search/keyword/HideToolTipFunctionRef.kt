/*
 * Wraps SearchViewModel2.hideToolTip as a no-argument callback that forwards each call.
 */
package search.keyword

internal class HideToolTipFunctionRef(
        private val receiver: SearchViewModel2
) : () -> Unit {
    override fun invoke() {
        receiver.hideToolTip()
    }
}
