package app.blackbox

import app.route2.NppPoi
import kotlinx.coroutines.launch

/**
 * Hides the panel and emits the route event for the poi, passing the list
 * only when the flag is set, then forwards the flag to the callback.
 */
private class ShowWithListLambda(
    private val viewModel: OppositeGuideViewModel,
    private val poi: NppPoi,
    private val list: List<NppPoi>,
    private val callback: Function1<Boolean, Unit>
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        viewModel.viewModelScope.launch {
            viewModel.hide()
            viewModel.emitEventP()
            // When value is false, displayPois is null rather than an empty list.
            viewModel.emitRouteEvent(
                poi = poi,
                displayPois = if (value) list else null,
                preserveActiveRouteOnEmptyPois = false
            )
            // Gets the same flag, only after hide, emitEventP and the route event finish.
            callback(value)
        }
    }
}
