/*
 * Wraps the view model's resetSearchState call as a plain no-argument function value.
 */
package app.electro.search

@Suppress("ktlint:standard:function-naming")
private class ClearSearchScreenReference(
    private val receiver: SearchViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.resetSearchState()
    }
}
