/*
 * Turns the sign style, fin model and guide type into visibility flags for a sign overlay, and
 * carries size states for the sign and fin. Each flag is a derivedStateOf over the passed-in State
 * objects, so it recomputes when their values change.
 */
package navi.drive.sign

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import app.drive.fin.FinUIModel
import app.drive.model.DriveUIModel
import app.drive.model.isGuideDefault
import app.drive.model.isGuidePanning
import app.drive.sign.SignStyle

class SignStateHolder(
    uiModel: State<SignStyle>,
    private val finUIModel: State<FinUIModel>,
    stateType: State<DriveUIModel.Type2>,
    isPortrait: State<Boolean>,
    isLowVision: State<Boolean>,
    screenSize: State<Size>,
) {

    val uiModel: State<SignStyle> = uiModel
    private val stateType: State<DriveUIModel.Type2> = stateType
    private val portrait: State<Boolean> = isPortrait
    val isLowVision: State<Boolean> = isLowVision
    private val screenSize: State<Size> = screenSize

    // Visibility states
    val isVisible: State<Boolean> = derivedStateOf {
        uiModel.value.let {
            // A sign shows only for an active style with a non-null, non-empty sign list while the
            // guide is in default mode; any other style gives false.
            if (it is SignStyle.SignUiModelActive)
                !it.signs.isNullOrEmpty() && stateType.value.isGuideDefault()
            else false
        }
    }

    val isViolation: State<Boolean> = derivedStateOf {
        uiModel.value.let {
            if (it is SignStyle.SignUiModelActive)
                // A violation also counts during panning, so it can be true while isVisible is
                // false.
                it.isViolation && (stateType.value.isGuideDefault() || stateType.value.isGuidePanning())
            else false
        }
    }

    val isVisibleFin: State<Boolean> = derivedStateOf {
        // Fin visibility ignores the sign style and depends only on isShow and default guide mode.
        finUIModel.value.isShow && stateType.value.isGuideDefault()
    }

    // Internal mutable states for sizes
    internal val width = mutableStateOf(0.dp)
    /**
     * Each size starts at 0.dp and is visible only within this module.
     */
    internal val height = mutableStateOf(0.dp)
    internal val finWidth = mutableStateOf(0.dp)
    internal val finHeight = mutableStateOf(0.dp)
}
