/*
 * Fires the view model's refresh event in a coroutine without waiting.
 */
package app.blackbox

import kotlinx.coroutines.launch

public fun ResetAction(viewModel: OppositeGuideViewModel) {
    viewModel.viewModelScope.launch { viewModel.emitRefreshEvent() }
}
