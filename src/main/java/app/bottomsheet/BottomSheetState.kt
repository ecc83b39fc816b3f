package app.bottomsheet

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.material.SwipeableDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.min
import kotlin.math.max
import kotlin.math.min

/**
 * A state object that can be hoisted to control and observe the bottom sheet state.
 */
class BottomSheetState(
    initialValue: SheetValue,
    internal val enableHalfExpanded: Boolean,
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    confirmStateChange: (SheetValue) -> Boolean = { true }
) : DriveSwipeableState(
    initialValue = initialValue,
    animationSpec = animationSpec,
    confirmValueChange = confirmStateChange,
) {

    /**
     * 측정된 Collapsed 높이
     *
     */
    private var collapseHeight: MutableState<Dp> = mutableStateOf(0.dp)
    // Held in MutableState so the derived progress values recompute whenever a setter writes a new
    // height.
    private var expandHeight: MutableState<Dp> = mutableStateOf(0.dp)
    private var halfExpandHeight: MutableState<Dp> = mutableStateOf(0.dp)
    private var currentHeight: MutableState<Dp> = mutableStateOf(0.dp)
    private var bottomSheetWidthState: MutableState<Dp> = mutableStateOf(0.dp)

    // 현재 높이 / 펼친 높이 (0..1)
    private val bottomSheetHeightProgress: State<Float> = derivedStateOf {
        // Example: current 150dp, expand 300dp gives 0.5. While expandHeight is 0dp, current is
        // also 0dp, and progress is 0.
        if (expandBottomSheetHeight.value == 0f) 0f
        else min(1f, max(0f, currentBottomSheetHeight / expandBottomSheetHeight))
    }

    // (현재 높이 - 접힌 높이) / (펼친 높이 - 접힌 높이) (0..1)
    private val bottomSheetListHeightProgress: State<Float> = derivedStateOf {
        // Example: collapse 100dp, expand 300dp, current 200dp gives (200-100)/(300-100) = 0.5.
        // When collapse equals expand, as before either is set, progress is 0.
        if (expandBottomSheetHeight == collapseBottomSheetHeight) 0f
        else min(
            1f,
            max(
                0f,
                (currentBottomSheetHeight - collapseBottomSheetHeight) /
                    (expandBottomSheetHeight - collapseBottomSheetHeight)
            )
        )
    }

    //접힐 수 있는 최대 높이
    val collapseBottomSheetHeight: Dp
        get() {
            val _collapseBottomSheetHeight = collapseHeight.value
            val _expandBottomSheetHeight = expandBottomSheetHeight
            // Clamped to [0, expand]. Example: collapse 400dp with expand 300dp gives 300dp.
            val maxHeight = max(0.dp, _collapseBottomSheetHeight)
            return Dp(min(maxHeight.value, _expandBottomSheetHeight.value))
        }
    //펼쳐질 수 있는 최대 높이
    val expandBottomSheetHeight: Dp
        get() {
            val _expandBottomSheetHeight = expandHeight.value
            return max(0.dp, _expandBottomSheetHeight)
        }
    //현재 동작 높이
    val currentBottomSheetHeight: Dp
        get() {
            // Clamped to [0, expandHeight] using the raw expandHeight, so current never exceeds
            // the expanded height.
            return min(expandHeight.value, max(0.dp, currentHeight.value))
        }

    val halfExpandBottomSheetHeight: Dp
        get() {
            // Throws IllegalStateException when half expansion is disabled.
            if (!enableHalfExpanded) {
                error("diable half expand")
            }
            // Clamped to [0, expand], like the collapse height.
            val maxHeight = max(0.dp, halfExpandHeight.value)
            val minHeight = Dp(
                min(maxHeight.value, expandBottomSheetHeight.value)
            )
            return minHeight
        }

    val bottomSheetWidth: Dp
        get() {
            return bottomSheetWidthState.value
        }

    val currentBottomSheetHeightProgress: Float
        get() = bottomSheetHeightProgress.value

    val currentBottomSheetListHeightProgress: Float
        get() = bottomSheetListHeightProgress.value

    /**
     * collapse
     *
     * Collapsed 높이로 접기
     */
    suspend fun collapse() = animateTo(SheetValue.Collapsed)

    /**
     * expand
     *
     * 펼치기
     */
    suspend fun expand() = animateTo(SheetValue.Expanded)

    /**
     * gone
     *
     * 감추기
     */
    suspend fun gone() = animateTo(SheetValue.Gone)

    /**
     * halfExpand
     *
     * 절반 펼치기
     */
    suspend fun halfExpand() {
        // Throws before any animation starts, so the state is left unchanged.
        if (!enableHalfExpanded) {
            error("enableHalfExpanded == false이면 사용할 수 없음")
        }
        return animateTo(SheetValue.HalfExpand)
    }

    /**
     * animateToOffset
     *
     * Moves the sheet by each offset in turn, each with its own animation; the anchors stay as they are.
     */
    suspend fun animateToOffset(offsets: List<Pair<Float, AnimationSpec<Float>>>) {
        offsets.forEach { (delta, animationSpec) ->
            var moved = 0f
            animate(0f, delta, animationSpec = animationSpec) { value, _ ->
                performDrag(value - moved)
                moved = value
            }
        }
    }

    /**
     * isCollapsed
     *
     * 현재 닫혀 있는가?
     */
    fun isCollapsed(): Boolean = currentValue == SheetValue.Collapsed

    /**
     * isExpanded
     *
     * 현재 열려 있는가?
     */
    fun isExpanded(): Boolean = currentValue == SheetValue.Expanded

    /**
     * isGone
     *
     * 현재 감춰져 있는가?
     */
    fun isGone(): Boolean = currentValue == SheetValue.Gone

    /**
     * isHalfExpand
     *
     * 현재 halfExpend 있는가?
     */
    fun isHalfExpand(): Boolean = currentValue == SheetValue.HalfExpand

    fun setBottomSheetWidth(
        width: Dp
    ) {
        bottomSheetWidthState.value = width
    }

    //닫혔을때 높이
    fun setCollapseHeight(heightDp: Dp) {
        collapseHeight.value = heightDp
    }

    //측정된 높이
    fun setCurrentHeight(heightDp: Dp) {
        currentHeight.value = heightDp
    }

    //펼쳤을때 높이
    fun setExpandHeight(heightDp: Dp) {
        expandHeight.value = heightDp
    }

    //절반 펼쳤을때 높이
    fun setHalfExpandHeight(heightDp: Dp) {
        // Throws IllegalStateException when half expansion is disabled, so no height is stored.
        if (!enableHalfExpanded) {
            error("diable half expand")
        }
        halfExpandHeight.value = heightDp
    }

    // Saver keeps only currentValue. After restore, all heights and the width start at 0dp and
    // must be set again, while the spec, flag and callback come from the Saver arguments.
    companion object {

        /**
         * saver
         *
         * 상태복원용 객체를 만들어낸다.
         */
        fun Saver(
            animationSpec: AnimationSpec<Float>,
            enableHalfExpanded: Boolean,
            confirmStateChange: (SheetValue) -> Boolean
        ): Saver<BottomSheetState, *> = Saver(
            save = { it.currentValue },
            restore = {
                BottomSheetState(
                    initialValue = it,
                    enableHalfExpanded = enableHalfExpanded,
                    animationSpec = animationSpec,
                    confirmStateChange = confirmStateChange
                )
            }
        )
    }
}
