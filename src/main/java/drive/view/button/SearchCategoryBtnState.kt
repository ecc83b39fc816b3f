/*
 * Derives whether the search category button shows from Compose State inputs. Night and low-vision
 * flags stay public for styling, while compact, highway expansion and guide type are private and
 * feed only the visibility rule.
 */
package drive.view.button

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import app.drive.model.DriveUIModel
import app.drive.model.isGuideDefault
import app.navigation.state.SearchState

class SearchCategoryBtnState(
    uiModel: State<SearchState>,
    isNight: State<Boolean>,
    isCompact: State<Boolean>,
    isLowVision: State<Boolean>,
    isExpandHighway: State<Boolean>,
    type: State<DriveUIModel.Type2>,
) {

    val uiModel: State<SearchState> = uiModel

    val isNight: State<Boolean> = isNight

    val isLowVision: State<Boolean> = isLowVision

    private val isCompact = isCompact

    private val type = type

    private val isExpandHighway = isExpandHighway

    /**
     * Readers are notified only when the combined result changes, e.g. it goes from true to false
     * once compact turns on.
     */
    val visible: State<Boolean> = derivedStateOf {
        this.uiModel.value.show &&
                this.type.value.isGuideDefault &&
                !this.isCompact.value &&
                !this.isExpandHighway.value
    }
}
