/*
 * No-argument callback that launches the Retry emission in the view model's scope and returns
 * without waiting.
 */
package app.actions

import kotlinx.coroutines.launch

internal class RefreshHandler(
    private val viewModel: ElectroHomeViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.scope.launch { RefreshEmitter(viewModel).emit() }
    }
}
