package app.blackbox

import kotlinx.coroutines.launch

/**
 * Hides the panel, then awaits emitEventR on the view model's scope.
 */
private class HideThenEmitEventRLauncher(
    private val viewModel: OppositeGuideViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            // Inside one coroutine, emitEventR starts only after hide has returned.
            viewModel.hide()
            viewModel.emitEventR()
        }
    }
}
