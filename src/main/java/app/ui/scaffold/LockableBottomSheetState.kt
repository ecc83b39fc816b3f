/*
 * Holds the position of a bottom sheet that can be Collapsed or Expanded, on a sheet state base
 * whose animateTo drives every move. collapse and expand call animateTo, the two flags read
 * currentValue, and the Saver rebuilds the state from its saved value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.scaffold

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.saveable.Saver
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.SwipeableState

class LockableBottomSheetState(
    initialValue: BottomSheetValue,
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    confirmStateChange: (BottomSheetValue) -> Boolean = { true },
) :
    GenericSheetStateBase<BottomSheetValue>(initialValue, animationSpec, confirmStateChange) {

    /**
     * 收回起来
     */
    suspend fun collapse() {
        // Suspends, so it must be called from a coroutine.
        animateTo(BottomSheetValue.Collapsed)
    }

    /**
     * 展开至最大值
     */
    suspend fun expand() {
        // A sheet no taller than its peek has only the Collapsed anchor, which is also its full
        // height.
        animateTo(if ((this as SwipeableState<BottomSheetValue>).anchors.containsValue(BottomSheetValue.Expanded)) BottomSheetValue.Expanded else BottomSheetValue.Collapsed)
    }

    val isCollapsed: Boolean
        get() = currentValue == BottomSheetValue.Collapsed

    val isExpanded: Boolean
        get() = currentValue == BottomSheetValue.Expanded

    // Built once with the state, so every consumer shares one connection bound to this sheet.
    internal val nestedScrollConnection = this.getPreUpPostDownNestedScrollConnection()

    companion object {
        // Saves only currentValue; restore rebuilds the sheet at that value with the animationSpec
        // and confirmStateChange passed here.
        fun Saver(
            animationSpec: AnimationSpec<Float>,
            confirmStateChange: (BottomSheetValue) -> Boolean
        ): Saver<LockableBottomSheetState, *> = Saver(save = { it.currentValue }, restore = {
            LockableBottomSheetState(
                initialValue = it,
                animationSpec = animationSpec,
                confirmStateChange = confirmStateChange
            )
        })
    }
}
