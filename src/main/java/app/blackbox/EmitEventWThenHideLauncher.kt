package app.blackbox

import kotlinx.coroutines.launch

/**
 * Awaits emitEventW before hiding the panel, then runs the callback.
 */
private class EmitEventWThenHideLauncher(
    private val viewModel: OppositeGuideViewModel,
    private val callback: Function0<Unit>
) : Function0<Unit> {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            // Reverse order to the hide-first launchers: emitEventW finishes before hide, and
            // callback runs last.
            viewModel.emitEventW()
            viewModel.hide()
            callback()
        }
    }
}
