/*
 * Adapts ElectroHomeViewModel.fetchHomeBookmarkAndRecentDestination into a suspend no-argument
 * function value that can be passed wherever such a callback is expected.
 */
package app.electro.search

import app.actions.ElectroHomeViewModel

@Suppress("ktlint:standard:function-naming")
private class HomeBookmarkFetchReference(
    private val receiver: ElectroHomeViewModel,
) : suspend () -> Unit {
    override suspend fun invoke() {
        receiver.fetchHomeBookmarkAndRecentDestination()
    }
}
