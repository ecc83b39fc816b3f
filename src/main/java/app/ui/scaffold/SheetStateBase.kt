package app.ui.scaffold

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.material.SwipeableState

/**
 * The swipeable state under the scaffolds' sheet states. It keeps confirmStateChange readable, so
 * a scaffold's accessibility actions are refused by the same check as a swipe.
 */
open class SheetStateBase<T>(
    initialValue: T,
    animationSpec: AnimationSpec<Float>,
    val confirmStateChange: (T) -> Boolean,
) : SwipeableState<T>(initialValue, animationSpec, confirmStateChange)

/** The sheet state base of the scaffolds that use material's BottomSheetValue. */
typealias GenericSheetStateBase<T> = SheetStateBase<T>

/** How far a sheet is between two of its states, as its state reports it. */
typealias SwipeProgress<T> = androidx.compose.material.SwipeProgress<T>
