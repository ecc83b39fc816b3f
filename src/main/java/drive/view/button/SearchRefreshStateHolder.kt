/*
 * Bundles the states the search-refresh button reads, and derives from them whether the button
 * should be shown.
 */
package drive.view.button

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import app.drive.model.DriveUIModel.Type2
import app.drive.model.isSearch
import app.search.state.Availability

class SearchRefreshStateHolder(
    val uiModel: State<Availability>,
    val isNight: State<Boolean>,
    val isLowVision: State<Boolean>,
    private val type: State<Type2>
) {
    /**
     * Recomputes only when type or uiModel changes, and readers recompose only when the resulting
     * Boolean flips.
     */
    val visible: State<Boolean> = derivedStateOf {
        type.value.isSearch() && uiModel.value.active
    }
}
