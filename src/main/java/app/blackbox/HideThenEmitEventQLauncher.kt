package app.blackbox

import kotlinx.coroutines.launch

/**
 * Hides the panel, then awaits emitEventQ on the view model's scope.
 */
private class HideThenEmitEventQLauncher(
    private val viewModel: OppositeGuideViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            // Inside one coroutine, emitEventQ starts only after hide has returned.
            viewModel.hide()
            viewModel.emitEventQ()
        }
    }
}
