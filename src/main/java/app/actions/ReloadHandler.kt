/*
 * No-argument callback that launches the Refresh emission in the view model's scope.
 */
package app.actions

import kotlinx.coroutines.launch

internal class ReloadHandler(
    private val viewModel: ElectroHomeViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.scope.launch { ReloadEmitter(viewModel).emit() }
    }
}
