/*
 * Builds a TeltevioStateHolder through remember with no keys, so it is created once per call site
 * and later calls passing other State objects keep the first ones. Named arguments map isCompact
 * and isPortrait despite their differing parameter order.
 */
package drive.view.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.drive.model.DriveUIModel
import app.navigation.state.TeltevioState

@Composable
fun rememberTeltevioStateHolder(
    uiModel: State<TeltevioState>,
    type: State<DriveUIModel.Type2>,
    isPortrait: State<Boolean>,
    isCompact: State<Boolean>,
    isExpandHighway: State<Boolean>,
) = remember {
    TeltevioStateHolder(
        uiModel = uiModel,
        type = type,
        isCompact = isCompact,
        isPortrait = isPortrait,
        isExpandHighway = isExpandHighway,
    )
}
