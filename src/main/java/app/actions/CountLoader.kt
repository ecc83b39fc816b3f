/*
 * Delegates to the view model's fetchTpointBalance; the result may be null.
 */
package app.actions

internal class CountLoader(
    private val viewModel: ElectroHomeViewModel,
) {
    suspend fun load(): Long? =
        viewModel.fetchTpointBalance()
}
