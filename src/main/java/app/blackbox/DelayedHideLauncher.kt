/*
 * Callable that launches a coroutine in the view model's scope, emits its index event, and hides
 * the view model once the emit returns.
 */
package app.blackbox

import kotlinx.coroutines.launch

class DelayedHideLauncher(
    private val viewModel: OppositeGuideViewModel,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            viewModel.emitIndexEvent(index)
            viewModel.hide()
        }
    }
}
