package app.blackbox

import kotlinx.coroutines.launch

/**
 * Hides the panel, then awaits emitEventE on the view model's scope.
 */
private class HideThenEmitEventELauncher(
    private val viewModel: OppositeGuideViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            // Inside one coroutine, emitEventE starts only after hide has returned.
            viewModel.hide()
            viewModel.emitEventE()
        }
    }
}
