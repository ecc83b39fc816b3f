package app.blackbox

import app.route2.NppPoi
import kotlinx.coroutines.launch

/**
 * Launches showPanel for the given poi on the view model's scope.
 */
private class ShowPanelLauncher(
    private val viewModel: OppositeGuideViewModel,
    private val poi: NppPoi,
    private val pId: Int
) : Function0<Unit> {
    override fun invoke() {
        // Returns at once; showPanel runs later and is cancelled along with viewModelScope.
        viewModel.viewModelScope.launch {
            viewModel.showPanel(poi, pId)
        }
    }
}
