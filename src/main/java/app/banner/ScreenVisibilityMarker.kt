/*
 * Sets marked to true when any index in the range resolves, through findStateByIndex with the
 * current visible flag, to a car info success or failure state. It never sets marked back to
 * false, so the caller must reset it.
 */
package app.banner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.carinsurance.ScreenState

class ScreenVisibilityMarker(
    private val homeState: HomeViewModel.HomeState.Success,
    private val visible: State<Boolean>,
    private val marked: MutableState<Boolean>
) {

    suspend operator fun invoke(range: IntRange) {
        range.forEach { index ->
            val it = homeState.findStateByIndex(index, visible.value) ?: return@forEach

            if (it is ScreenState.CarInfoState.SuccessState ||
                it is ScreenState.CarInfoState.FailureState
            ) {
                marked.value = true
                // This only moves on to the next index, so the rest of the range is still scanned
                // after marked is set.
                return@forEach
            }
        }
    }
}
