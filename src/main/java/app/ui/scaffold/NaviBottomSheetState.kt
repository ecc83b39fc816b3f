/*
 * Holds the position of a bottom sheet with three anchors, Collapsed, Half_expanded and Expanded,
 * on a sheet state base whose animateTo drives each move. expandHalf depends on orientation: when
 * forceToExpandOnLandScape is set and the screen is landscape, it takes the expand path instead of
 * stopping half way.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.scaffold

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.saveable.Saver
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.SwipeableState

/**
 * Bottom Sheet 状态，支持半展开
 */
class NaviBottomSheetState(
    initialValue: SheetValue,
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    confirmStateChange: (SheetValue) -> Boolean = { true },
    forceToExpandOnLandScape: Boolean = true,
) :
    SheetStateBase<SheetValue>(initialValue, animationSpec, confirmStateChange) {

    // Keeps the constructor flag as a private property so expandHalf can read it.
    private val forceToExpandOnLandScape = forceToExpandOnLandScape
    /**
     * 收回起来
     */
    suspend fun collapse() {
        animateTo(SheetValue.Collapsed)
    }

    /**
     * 展开至最大值
     */
    suspend fun expand() {
        // A sheet no taller than its peek has only the Collapsed anchor, which is also its full
        // height.
        animateTo(if ((this as SwipeableState<SheetValue>).anchors.containsValue(SheetValue.Expanded)) SheetValue.Expanded else SheetValue.Collapsed)
    }

    /**
     * 展开至半截
     * 当在横版模式下且 forceToExpandOnLandScape 为 true 时，会展开至最大值
     */
    suspend fun expandHalf(
        isPortrait:Boolean
    ) {
        // Example: forceToExpandOnLandScape true and isPortrait false runs expand, which lands on
        // Expanded or, without that anchor, Collapsed; a portrait call always targets
        // Half_expanded.
        if (forceToExpandOnLandScape && !isPortrait) expand()
        else animateTo(SheetValue.Half_expanded)
    }

    val isCollapsed: Boolean
        get() = currentValue == SheetValue.Collapsed

    val isExpanded: Boolean
        get() = currentValue == SheetValue.Expanded

    val isHalfExpanded: Boolean
        get() = currentValue == SheetValue.Half_expanded

    companion object {
        /**
         * Only currentValue is saved; animationSpec and confirmStateChange come from these
         * arguments on restore.
         */
        fun Saver(
            animationSpec: AnimationSpec<Float>,
            confirmStateChange: (SheetValue) -> Boolean
        ): Saver<NaviBottomSheetState, *> = Saver(save = { it.currentValue }, restore = {
            NaviBottomSheetState(
                initialValue = it,
                animationSpec = animationSpec,
                confirmStateChange = confirmStateChange,
            )
        })
    }
}
