/*
 * Wraps SearchViewModel2.addHistory as a no-argument callback that forwards each call.
 */
package search.keyword

internal class AddHistoryFunctionRef(
        private val receiver: SearchViewModel2
) : () -> Unit {
    override fun invoke() {
        receiver.addHistory()
    }
}
