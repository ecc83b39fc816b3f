/*
 * Creates a SearchRefreshStateHolder that survives recomposition, so its derived visible state is
 * not rebuilt on every pass.
 */
package drive.view.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.drive.model.DriveUIModel.Type2
import app.search.state.Availability

@Composable
fun rememberSearchRefreshStateHolder(
    uiModel: State<Availability>,
    isNight: State<Boolean>,
    isLowVision: State<Boolean>,
    type: State<Type2>,
): SearchRefreshStateHolder {
    // remember has no keys, so the first State objects passed in are kept for good. Later calls
    // with different State objects are ignored, but value changes inside the kept states still
    // flow through.
    return remember {
        SearchRefreshStateHolder(
            uiModel = uiModel,
            isNight = isNight,
            isLowVision = isLowVision,
            type = type
        )
    }
}
