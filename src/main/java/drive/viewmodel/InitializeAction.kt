/*
 * Initializes the view model's black box switch whenever it is run with a coroutine scope.
 */
package drive.viewmodel

import kotlinx.coroutines.CoroutineScope

class InitializeAction(
    private val viewModel: DriveViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.blackBoxSwitch.initialize()
    }
}
