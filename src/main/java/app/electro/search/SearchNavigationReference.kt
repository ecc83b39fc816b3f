/*
 * Triggers the main fragment's navigateToSearch each time it is invoked.
 */
package app.electro.search

private class SearchNavigationReference(
    private val receiver: ElectroMainFragment,
) : () -> Unit {
    override fun invoke() {
        receiver.navigateToSearch()
    }
}
