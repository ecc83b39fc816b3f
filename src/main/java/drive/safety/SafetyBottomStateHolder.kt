/*
 * Wraps the safety bottom inputs as Compose State and derives its visibility from the current
 * type.
 */
package drive.safety

import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.unit.dp
import app.drive.model.DriveUIModel.Type2
import app.progress.SafetyBottomUIModel

@Stable
class SafetyBottomStateHolder(
    val uiModel: State<SafetyBottomUIModel>,
    private val type: State<Type2>,
    val isPortrait: State<Boolean>,
    val isNightMode: State<Boolean>,
    val isLowVision: State<Boolean>,
) {
    companion object {
        /**
         * Fixed sizes shared by every instance rather than read from State.
         */
        val height = 60.dp
        val landscapeWidth = 336.dp
    }

    /**
     * Recomputes only when type changes; true just for Type2.Safety.SafetyDefault and false for
     * every other type.
     */
    val isVisible = derivedStateOf {
        type.value is Type2.Safety.SafetyDefault
    }
}
