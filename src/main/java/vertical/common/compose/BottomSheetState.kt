package vertical.common.compose

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.material.SwipeableDefaults
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import app.ui.scaffold.SheetStateBase
import app.ui.scaffold.getPreUpPostDownNestedScrollConnection

/**
 * State of CommonBottomSheetScaffold's sheet, which rests at one of the [CommonBottomSheetValue]s.
 */
class BottomSheetState(
    initialValue: CommonBottomSheetValue,
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    confirmStateChange: (CommonBottomSheetValue) -> Boolean = { true },
) : SheetStateBase<CommonBottomSheetValue>(initialValue, animationSpec, confirmStateChange) {

    val isCollapsed: Boolean
        get() = currentValue == CommonBottomSheetValue.Collapsed

    val isExpanded: Boolean
        get() = currentValue == CommonBottomSheetValue.Expanded

    val isHalfExpanded: Boolean
        get() = currentValue == CommonBottomSheetValue.Half_expanded

    val isHidden: Boolean
        get() = currentValue == CommonBottomSheetValue.Hide

    suspend fun expand() = animateTo(CommonBottomSheetValue.Expanded)

    suspend fun halfExpand() = animateTo(CommonBottomSheetValue.Half_expanded)

    suspend fun collapse() = animateTo(CommonBottomSheetValue.Collapsed)

    suspend fun hide() = animateTo(CommonBottomSheetValue.Hide)

    /** Lets a scrolling list inside the sheet drag the sheet first when moving up. */
    val nestedScrollConnection: NestedScrollConnection = getPreUpPostDownNestedScrollConnection()

    companion object {
        /** Saves only the current value; the caller supplies the rest on restore. */
        fun Saver(
            animationSpec: AnimationSpec<Float>,
            confirmStateChange: (CommonBottomSheetValue) -> Boolean,
        ): Saver<BottomSheetState, *> = Saver(
            save = { it.currentValue },
            restore = {
                BottomSheetState(
                    initialValue = it,
                    animationSpec = animationSpec,
                    confirmStateChange = confirmStateChange,
                )
            }
        )
    }
}
