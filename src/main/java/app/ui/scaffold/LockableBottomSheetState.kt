package app.ui.scaffold

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.saveable.Saver
import l2.n_2
import l2.y2_2

/**
 * Collapsed and Expanded are the only targets this class animates to by itself.
 */
class LockableBottomSheetState(
    initialValue: n_2,
    animationSpec: AnimationSpec<Float> = y2_2.animationSpec,
    confirmStateChange: (n_2) -> Boolean = { true },
) :
    GenericSheetStateBase<n_2>(initialValue, animationSpec, confirmStateChange) {

    /**
     * 收回起来
     */
    suspend fun collapse() {
        animateTo(n_2.Collapsed)
    }

    /**
     * 展开至最大值
     */
    suspend fun expand() {
        animateTo(n_2.Expanded)
    }

    val isCollapsed: Boolean
        get() = currentValue == n_2.Collapsed

    val isExpanded: Boolean
        get() = currentValue == n_2.Expanded

    // Built once when the state is constructed, so one connection object serves this state for its
    // whole life.
    internal val nestedScrollConnection = this.getPreUpPostDownNestedScrollConnection()

    companion object {
        // Only currentValue is saved. The caller must pass the same animationSpec and
        // confirmStateChange again to restore an equivalent state.
        fun Saver(
            animationSpec: AnimationSpec<Float>,
            confirmStateChange: (n_2) -> Boolean
        ): Saver<LockableBottomSheetState, *> = Saver(save = { it.currentValue }, restore = {
            LockableBottomSheetState(
                initialValue = it,
                animationSpec = animationSpec,
                confirmStateChange = confirmStateChange
            )
        })
    }
}
