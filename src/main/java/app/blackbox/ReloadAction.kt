/*
 * Starts the refresh emission in the view model's scope and returns at once.
 */
package app.blackbox

import kotlinx.coroutines.launch

public fun ReloadAction(viewModel: OppositeGuideViewModel) {
    viewModel.viewModelScope.launch { viewModel.emitRefreshEvent() }
}
