/*
 * Keeps the Compose state for a horizontally swiped RG pager on the drive screen, along with the
 * sizes and shapes of its rg1 and rg2 panels. Drag deltas go into draggableState, which adds them
 * to dragOffset and publishes the result as offset. onDragEnd picks a target index from fling
 * velocity or drag distance, and dragToOffset animates offset through the same draggableState
 * before re-centring the index window on that target. animateToFirst, animateToNext and
 * snapToIndex share a Mutex with that path, so only one of them moves the pager at a time. Derived
 * states fold the injected orientation, sheet, dialog and expansion States into visibility and
 * shape choices, and the size getters report 0.dp whenever the screen type is not a Drive type.
 */
package drive.view.rg

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.bottomsheet.SheetValue
import app.drive.model.DriveUIModel
import app.guidance.image.UiMode
import app.theme.ThemeType
import app.toast.roundToPx
import app.toast.toDp
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import rg.model.RgUiState

/**
 * RG 레이아웃 상태를 관리하는 상태 홀더.
 */
class RgLayoutState(
    val uiModel: State<RgUiState>,
    private val density: Density,
    private val stateType: State<DriveUIModel.Type2>,
    private val isPortrait: State<Boolean>,
    val isCompact: State<Boolean>,
    val isNight: State<Boolean>,
    private val screenSize: State<Size>,
    private val isShowCommonDialog: State<Boolean>,
    val driveTheme: State<ThemeType>,
    private val isExpandJc: State<Boolean>,
    private val estimateBottomSheetState: State<SheetValue>,
    private val isShowHighway: State<Boolean>,
    private val isExpandHighway: State<Boolean>,
    private val isTelteVioViewVisible: State<Boolean>,
) {
    // ─── 기본 상태 ───
    private val offsetState = mutableStateOf(0f)

    /**
     * True after onDragStart, animateToIndex and animateToNext, and false after snapToIndex;
     * animateToFirst stores whatever byGesture its caller passes.
     */
    internal var byUserGesture = true

    /**
     * The three indices form a window: every reset sets first to focus - 1 and last to focus + 1,
     * and the initial -1/0/1 matches focus 0.
     */
    private val firstItemIndexState = mutableStateOf(-1)
    private val focusItemIndexState = mutableStateOf(0)
    private val lastItemIndexState = mutableStateOf(1)

    // ─── 애니메이션 / 알파 ───
    private val animatingState = mutableStateOf(false)
    /**
     * Mirrors firstItemWidth through setFirstItemWidth, but as snapshot state, so rgOffset
     * recomputes when it changes.
     */
    private val firstItemOffsetState = mutableStateOf(0f)
    /**
     * Mirrors focusItemWidth through setFocusItemWidth.
     */
    private val lastItemOffsetState = mutableStateOf(0f)
    /**
     * Snapshot-backed alpha, read and written through rgAlpha.
     */
    private val rgAlphaState = mutableStateOf(1f)

    /**
     * If maxCount has dropped so focus is past the last item, the delta is discarded and the
     * window jumps to the last index. With maxCount 0 this gives focus -1. Otherwise only the
     * upper bound is clamped: no rightward drag at index 0, and at most one previous item's width
     * elsewhere. For example, with focus 2, firstItemWidth 300, dragOffset 250 and delta 100, the
     * sum 350 becomes 300. Leftward drags have no lower bound.
     */
    internal val draggableState = DraggableState { delta: Float ->
        if (focusItemIndex > maxCount - 1) {
            resetToIndex(maxCount - 1)
            return@DraggableState
        } else {
            val newOffset = dragOffset + delta
            dragOffset = when (focusItemIndex) {
                0 -> newOffset.coerceAtMost(0f)
                else -> newOffset.coerceAtMost(firstItemWidth)
            }
            // dragOffset is a plain field, so offset is what observers see.
            offset = dragOffset
        }
    }

    // ─── 아이템 너비 ───
    internal var firstItemWidth: Float = 0f
    /**
     * Read by animateToIndex, animateToNext and onDragEnd as the distance to the next item.
     */
    internal var focusItemWidth: Float = 0f
    /**
     * Set only by setThirdItemWidth.
     */
    internal var lastItemWidth: Float = 0f

    /**
     * Accumulated drag distance. Only the draggable lambda and onDragEnd read it, and every reset
     * sets it back to 0.
     */
    private var dragOffset: Float = 0f
    /**
     * Running maxima from setRgWidthIfPortrait and setRgWidthIfLandScape. They become the travel
     * distance in animateToFirst until clearMaxWidth zeroes them.
     */
    private var maxWidthPortrait: Float = 0f
    private var maxWidthLandscape: Float = 0f
    /**
     * Starts at 0, so drags only reset the window until setMaxCount supplies a count.
     */
    private var maxCount: Int = 0
    // 다음 아이템으로 이동하는 애니메이션 진행 여부
    internal var isAnimatingNext = false

    // ─── rg1 너비/높이 ───
    private val rg1CurWidthState: MutableState<Dp> = mutableStateOf(0.dp)
    private val rg1CurHeightState: MutableState<Dp> = mutableStateOf(0.dp)
    private val rg1CollapseWidthState: MutableState<Dp> = mutableStateOf(0.dp)
    private val rg1CollapseHeightState: MutableState<Dp> = mutableStateOf(0.dp)
    /**
     * Null means no explicit size: width then falls back to rg1ExpandWidthDerived's computed
     * value, and height to 70.dp in rgExpandScreenHeight.
     */
    private val rg1ExpandWidthState: MutableState<Dp?> = mutableStateOf(null)
    private val rg1ExpandHeightState: MutableState<Dp?> = mutableStateOf(null)

    // ─── rg2 높이 ───
    private val rg2HeightState: MutableState<Dp> = mutableStateOf(0.dp)

    // ─── 프리뷰 너비/높이 ───
    private val rg2CurrentHeightState: MutableState<Dp> = mutableStateOf(0.dp)
    private val rgPreviewWidthState: MutableState<Dp> = mutableStateOf(0.dp)
    private val rgPreviewHeightState: MutableState<Dp> = mutableStateOf(0.dp)

    /**
     * Kotlin's Mutex is not reentrant, so none of the locking methods may call another locking
     * method while holding it. dragToOffset does not lock, so they can all call it.
     */
    private val mutex = Mutex()

    /**
     * Visible only when there is RG data and the screen type is some Drive type.
     */
    private val visibleState = derivedStateOf(structuralEqualityPolicy()) {
        uiModel.value is RgUiState.Data && stateType.value is DriveUIModel.Type2.Drive
    }
    /**
     * Used by animateToNext: without preview, the pager cannot advance from index 0.
     */
    private val previewEnableState = derivedStateOf(structuralEqualityPolicy()) {
        stateType.value is DriveUIModel.Type2.Drive.DriveDefault ||
                stateType.value is DriveUIModel.Type2.Drive.DrivePanning ||
                stateType.value is DriveUIModel.Type2.Drive.DriveSearch
    }
    /**
     * Requires an rg2 model. In landscape, an expanded bottom sheet, a common dialog or the
     * TelteVio view each hide it. In compact mode an expanded sheet hides it in either
     * orientation. Drive types other than DriveDefault show it only off index 0. Because
     * focusItemIndex is read, paging re-evaluates this.
     */
    private val rg2VisibleState = derivedStateOf(structuralEqualityPolicy()) {
        val rg2UiModel = (uiModel.value as? RgUiState.Data)?.rg2UIModel
        rg2UiModel != null &&
                (isPortrait.value || estimateBottomSheetState.value != SheetValue.Expanded) &&
                (isPortrait.value || !isShowCommonDialog.value) &&
                (stateType.value is DriveUIModel.Type2.Drive.DriveDefault || focusItemIndex != 0) &&
                (!isCompact.value || estimateBottomSheetState.value != SheetValue.Expanded) &&
                (!isTelteVioViewVisible.value || isPortrait.value)
    }
    /**
     * Branches are tried in order and the first match wins. For example, in landscape with the
     * sheet expanded and JC expanded, the sheet branch gives EXPAND_ROUND_POINT_4 before the JC
     * branch is reached. The compact branch reads rg2Visible, so rg1's shape changes when rg2
     * appears.
     */
    private val rg1ShapeTypeState = derivedStateOf(structuralEqualityPolicy()) {
        when {
            !isPortrait.value && estimateBottomSheetState.value == SheetValue.Expanded -> Rg1ShapeType.EXPAND_ROUND_POINT_4
            !isPortrait.value && isShowCommonDialog.value -> Rg1ShapeType.EXPAND_ROUND_POINT_4
            !isPortrait.value && (isExpandJc.value || isExpandHighway.value || isShowHighway.value)  -> Rg1ShapeType.EXPAND_ROUND_POINT_3
            isExpandJc.value  || isExpandHighway.value -> Rg1ShapeType.EXPAND_ROUND_POINT_3
            isTelteVioViewVisible.value && !isPortrait.value  -> Rg1ShapeType.EXPAND_ROUND_POINT_4
            stateType.value !is DriveUIModel.Type2.Drive.DriveDefault && focusItemIndex <= 0 -> Rg1ShapeType.EXPAND_ROUND_POINT_4
            isCompact.value -> when {
                rg2Visible.value -> Rg1ShapeType.COMPACT_ROUND_POINT_3
                else -> Rg1ShapeType.COMPACT_ROUND_POINT_4
            }
            else -> Rg1ShapeType.COLLAPSE
        }
    }
    /**
     * JC expansion, highway expansion, or landscape with the highway shown always give SPACING.
     * Otherwise rg2 follows rg1: EXPAND_ROUND_POINT_4, EXPAND_ROUND_POINT_3 and
     * COMPACT_ROUND_POINT_3 give SPACING, and any other rg1 shape, such as COLLAPSE or
     * COMPACT_ROUND_POINT_4, gives NONE.
     */
    private val rg2ShapeTypeState = derivedStateOf(structuralEqualityPolicy()) {
        when {
            isExpandJc.value-> Rg2ShapeType.SPACING
            !isPortrait.value && isShowHighway.value -> Rg2ShapeType.SPACING
            isExpandHighway.value -> Rg2ShapeType.SPACING
            rg1ShapeType.value != Rg1ShapeType.EXPAND_ROUND_POINT_4 && rg1ShapeType.value != Rg1ShapeType.EXPAND_ROUND_POINT_3 && rg1ShapeType.value != Rg1ShapeType.COMPACT_ROUND_POINT_3 -> Rg2ShapeType.NONE
            else -> Rg2ShapeType.SPACING
        }
    }
    val isVisible: State<Boolean> get() = visibleState
    val rg2Visible: State<Boolean> get() = rg2VisibleState
    val rg1ShapeType: State<Rg1ShapeType> get() = rg1ShapeTypeState
    val rg2ShapeType: State<Rg2ShapeType> get() = rg2ShapeTypeState
    val isPreviewEnable: Boolean get() = previewEnableState.value

    internal var firstItemIndex: Int
        get() = firstItemIndexState.value
        set(value) { firstItemIndexState.value = value }
    internal var focusItemIndex: Int
        get() = focusItemIndexState.value
        set(value) { focusItemIndexState.value = value }
    internal var lastItemIndex: Int
        get() = lastItemIndexState.value
        set(value) { lastItemIndexState.value = value }
    internal var offset: Float
        get() = offsetState.value
        set(value) { offsetState.value = value }
    internal var firstItemOffset: Float
        get() = firstItemOffsetState.value
        set(value) { firstItemOffsetState.value = value }
    internal var lastItemOffset: Float
        get() = lastItemOffsetState.value
        set(value) { lastItemOffsetState.value = value }
    internal var isAnimating: Boolean
        get() = animatingState.value
        set(value) { animatingState.value = value }
    internal var rgAlpha: Float
        get() = rgAlphaState.value
        set(value) { rgAlphaState.value = value }

    /**
     * The underscored properties hold raw measured sizes. The non-underscored getters below mask
     * them to 0.dp outside Drive types.
     */
    internal var _rg1CurWidth: Dp
        get() = rg1CurWidthState.value
        set(value) { rg1CurWidthState.value = value }
    internal var _rg1CurHeight: Dp
        get() = rg1CurHeightState.value
        set(value) { rg1CurHeightState.value = value }
    internal var _rg1CollapseWidth: Dp
        get() = rg1CollapseWidthState.value
        set(value) { rg1CollapseWidthState.value = value }
    internal var _rg1CollapseHeight: Dp
        get() = rg1CollapseHeightState.value
        set(value) { rg1CollapseHeightState.value = value }
    internal var _rg1ExpandWidth: Dp?
        get() = rg1ExpandWidthState.value
        set(value) { rg1ExpandWidthState.value = value }
    internal var _rg1ExpandHeight: Dp?
        get() = rg1ExpandHeightState.value
        set(value) { rg1ExpandHeightState.value = value }
    internal var _rg2Height: Dp
        get() = rg2HeightState.value
        set(value) { rg2HeightState.value = value }
    internal var _rg2CurrentHeight: Dp
        get() = rg2CurrentHeightState.value
        set(value) { rg2CurrentHeightState.value = value }
    internal var rgPreviewWidth: Dp
        get() = rgPreviewWidthState.value
        set(value) { rgPreviewWidthState.value = value }
    internal var rgPreviewHeight: Dp
        get() = rgPreviewHeightState.value
        set(value) { rgPreviewHeightState.value = value }

    /**
     * rg1ExpandWidth는 derivedStateOf로 캐싱.
     * 입력 상태(stateType, _rg1ExpandWidth, isPortrait, screenSize)가 변경될 때만 재계산.
     */
    private val rg1ExpandWidthDerived = derivedStateOf {
        // Non-Drive types give 0.dp before any stored override is considered.
        when {
            stateType.value !is DriveUIModel.Type2.Drive -> 0.dp
            // An explicitly stored expand width wins over every computed width.
            _rg1ExpandWidth != null -> _rg1ExpandWidth!!
            // Wide portrait screens use the landscape width. For example, if 450.dp rounds to
            // 900px, a 1080px portrait width takes RG_LANDSCAPE_EXPAND_WIDTH, while a 720px width
            // takes the screen width itself, converted with toDp.
            isPortrait.value && screenSize.value.width > 450.dp.roundToPx(density) ->
                RG_LANDSCAPE_EXPAND_WIDTH

            isPortrait.value -> screenSize.value.width.toDp(density)
            else -> RG_LANDSCAPE_EXPAND_WIDTH
        }
    }
    internal val rg1ExpandWidth: Dp get() = rg1ExpandWidthDerived.value
    internal val rg1CurWidth: Dp get() = when (stateType.value) {
        is DriveUIModel.Type2.Drive -> _rg1CurWidth
        else -> 0.dp
    }
    internal val rg1CurHeight: Dp get() = when (stateType.value) {
        is DriveUIModel.Type2.Drive -> _rg1CurHeight
        else -> 0.dp
    }
    internal val rg1CollapseWidth: Dp get() = when (stateType.value) {
        is DriveUIModel.Type2.Drive -> _rg1CollapseWidth
        else -> 0.dp
    }
    internal val rg1CollapseHeight: Dp get() = when (stateType.value) {
        is DriveUIModel.Type2.Drive -> _rg1CollapseHeight
        else -> 0.dp
    }
    /**
     * Inside Drive this can still be null when no expand height is stored. Outside Drive it is
     * 0.dp, never null.
     */
    internal val rg1ExpandHeight: Dp? get() = when (stateType.value) {
        is DriveUIModel.Type2.Drive -> _rg1ExpandHeight
        else -> 0.dp
    }
    internal val rg2Height: Dp get() = when (stateType.value) {
        is DriveUIModel.Type2.Drive -> _rg2Height
        else -> 0.dp
    }

    /**
     * Private; used only by rgCurScreenHeight.
     */
    private val rg2CurrentHeight: Dp get() = when (stateType.value) {
        is DriveUIModel.Type2.Drive -> _rg2CurrentHeight
        else -> 0.dp
    }

    /**
     * rgCurScreenHeight: rg1CurHeight와 rg2CurrentHeight의 합산 결과를 derivedStateOf로 캐싱.
     */
    internal var rgCurScreenHeight: State<Dp> = derivedStateOf { rg1CurHeight + rg2CurrentHeight }

    /**
     * Uses the full rg2Height, whereas rgCurScreenHeight uses rg2's current height.
     */
    internal var rgCollapseScreenHeight: State<Dp> = derivedStateOf { rg1CollapseHeight + rg2Height }
    /**
     * Falls back to 70.dp for rg1 only while _rg1ExpandHeight is null inside a Drive type.
     */
    internal var rgExpandScreenHeight: State<Dp> = derivedStateOf { (rg1ExpandHeight ?: 70.dp) + rg2Height }

    /**
     * rgOffset: derivedStateOf로 캐싱.
     * offset, focusItemIndex, firstItemIndex, isPortrait, screenSize, firstItemOffset 등의
     * 입력이 변경될 때만 재계산.
     */
    internal var rgOffset: State<Float> = derivedStateOf {
        // At index 0, the raw offset is used.
        when (focusItemIndex) {
            0 -> offset
            else -> {
                when (firstItemIndex) {
                    // firstItemIndex is 0 away from focus 0 while animateToFirst travels back.
                    // Portrait then shifts by the screen width, landscape by firstItemOffset. For
                    // example, a 1080px portrait width with offset 500 gives -580.
                    0 -> {
                        if (isPortrait.value) {
                            offset - screenSize.value.width
                        } else {
                            offset - firstItemOffset
                        }
                    }

                    else -> {
                        -screenSize.value.width
                    }
                }
            }
        }
    }

    /**
     * Jumps without animation. Used when the item count shrinks below the focused index.
     */
    private fun resetToIndex(index: Int) {
        firstItemIndex = index - 1
        focusItemIndex = index
        lastItemIndex = index + 1
        offset = 0f
        dragOffset = 0f
    }

    /**
     * The direction decides the target offset: the same index springs back to 0, a later index
     * moves left by focusItemWidth, and an earlier index moves right by firstItemWidth. For
     * example, from focus 2 to 3 with focusItemWidth 400, the spring runs to -400.
     */
    private suspend fun animateToIndex(targetIndex: Int) {
        mutex.withLock {
            try {
                byUserGesture = true
                isAnimatingNext = false
                when {
                    targetIndex == focusItemIndex -> {
                        dragToOffset(targetIndex, 0f)
                    }

                    targetIndex > focusItemIndex -> {
                        dragToOffset(targetIndex, -focusItemWidth)
                    }

                    targetIndex < focusItemIndex -> {
                        dragToOffset(targetIndex, firstItemWidth)
                    }
                }
            } finally {
                byUserGesture = true
                isAnimatingNext = false
            }
        }
    }

    /**
     * Runs inside draggableState.drag, so each frame passes through the same clamping lambda as a
     * finger drag. If the target is above that clamp, offset stops at the clamp; at focus 0 that
     * is 0. Under Default priority a user drag can cancel the animation, while PreventUserInput
     * cannot be interrupted by user input.
     */
    private suspend fun dragToOffset(
        targetIndex: Int,
        offsetTarget: Float,
        spec: AnimationSpec<Float> = SpringSpec(),
        priority: MutatePriority = MutatePriority.Default
    ) {
        try {
            draggableState.drag(priority) {
                try {
                    isAnimating = true
                    val startOffset = offset
                    animate(
                        initialValue = startOffset,
                        targetValue = offsetTarget,
                        initialVelocity = 0f,
                        animationSpec = spec
                    ) { value, velocity ->
                        val delta = value - offset
                        dragBy(delta)
                    }
                } finally {
                    isAnimating = false
                }
            }
        } finally {
            firstItemIndex = targetIndex - 1
            focusItemIndex = targetIndex
            lastItemIndex = targetIndex + 1
            offset = 0f
            dragOffset = 0f
        }
    }

    internal suspend fun animateToFirst(
        driveUIMode: UiMode,
        byGesture: Boolean = true
    ) {
        // Checked without the lock, so this returns at once when already on the first item.
        if (focusItemIndex == 0) return
        mutex.withLock {
            try {
                byUserGesture = byGesture
                isAnimatingNext = false
                // Set before animating so rgOffset takes its firstItemIndex == 0 branch during the
                // travel.
                firstItemIndex = 0
                // Travel is the widest recorded width for the current orientation, or
                // firstItemWidth if larger. Since focus is not 0 here, the draggable clamp caps
                // the actual offset at firstItemWidth.
                val offsetTarget = if (driveUIMode.isPortrait) {
                    maxOf(
                        maxWidthPortrait,
                        firstItemWidth
                    )
                } else {
                    maxOf(
                        maxWidthLandscape,
                        firstItemWidth
                    )
                }
                dragToOffset(
                    0,
                    offsetTarget,
                    tween(durationMillis = 300),
                    priority = MutatePriority.PreventUserInput
                )
            } finally {
                byUserGesture = byGesture
                isAnimatingNext = false
            }
        }
    }

    internal suspend fun animateToNext(orientation: UiMode) {
        // Checked before the lock for a cheap exit and again after it, because focus may change
        // while waiting.
        if (!isPreviewEnable && focusItemIndex == 0) return
        // True only when focus is -1 or lower, as after resetToIndex(-1) with a zero count.
        if (focusItemIndex + 1 < 0) return
        mutex.withLock {
            if (!isPreviewEnable && focusItemIndex == 0) return@withLock
            if (focusItemIndex + 1 < 0) return@withLock
            val target = focusItemIndex + 1
            if (target == focusItemIndex) return@withLock
            // Never advances past the last item.
            if (target >= maxCount) return@withLock
            try {
                byUserGesture = true
                // The only place isAnimatingNext is true, and only while this animation runs.
                isAnimatingNext = true
                if (orientation.isPortrait) {
                    dragToOffset(
                        target,
                        -focusItemWidth,
                        tween(durationMillis = 300),
                        priority = MutatePriority.PreventUserInput
                    )
                } else {
                    dragToOffset(
                        target,
                        -focusItemWidth,
                        tween(durationMillis = 300),
                        priority = MutatePriority.PreventUserInput
                    )
                }
            } finally {
                byUserGesture = true
                isAnimatingNext = false
            }
        }
    }

    /**
     * Bounds and sameness are checked before locking. A rejected index leaves state untouched.
     */
    internal suspend fun snapToIndex(index: Int) {
        if (index == focusItemIndex) return
        if (index >= maxCount) return
        if (index < 0) return
        mutex.withLock {
            try {
                // Marks the jump as not user-driven. Nothing is animated: indices and offsets
                // change in one step.
                byUserGesture = false
                offset = 0f
                dragOffset = 0f
                focusItemIndex = index
                firstItemIndex = index - 1
                lastItemIndex = index + 1
            } finally {
                byUserGesture = false
            }
        }
    }

    /**
     * Lets the next measurements set a smaller maximum.
     */
    fun clearMaxWidth() {
        maxWidthLandscape = 0f
        maxWidthPortrait = 0f
    }

    /**
     * A fling of magnitude over 1000 decides first: negative moves to the next item, positive to
     * the previous one. Either way the move is clamped to the ends. Otherwise distance decides:
     * for example, with focusItemWidth 400 a dragOffset of -250 passes -200 and advances. A
     * rightward move has to pass half of the smaller of the focus and first widths.
     */
    suspend fun onDragEnd(velocity: Float) {
        when {
            velocity < -1000 -> {
                when {
                    focusItemIndex >= maxCount - 1 -> animateToIndex(focusItemIndex)
                    else -> animateToIndex(focusItemIndex + 1)
                }
                return
            }

            velocity > 1000 -> {
                when {
                    focusItemIndex <= 0 -> animateToIndex(focusItemIndex)
                    else -> animateToIndex(focusItemIndex - 1)
                }
                return
            }
        }
        when {
            dragOffset < -focusItemWidth / 2 -> {
                when {
                    focusItemIndex >= maxCount - 1 -> {
                        animateToIndex(focusItemIndex)
                        return
                    }

                    else -> animateToIndex(focusItemIndex + 1)
                }
            }
        }
        when {
            // Also runs after the advance above. dragOffset is 0 by then, so with positive widths
            // it settles on the new focus.
            dragOffset > minOf(focusItemWidth, firstItemWidth) / 2 -> {
                when {
                    focusItemIndex != 0 -> animateToIndex(focusItemIndex - 1)
                    else -> animateToIndex(focusItemIndex)
                }
            }

            else -> animateToIndex(focusItemIndex)
        }
    }

    /**
     * A fresh gesture clears any pending next-animation flag.
     */
    fun onDragStart() {
        byUserGesture = true
        isAnimatingNext = false
    }

    /**
     * Repeating the current count does nothing. Shrinking below the focused index jumps there: for
     * example, focus 4 with count 3 becomes focus 2, first 1 and last 3.
     */
    internal fun setMaxCount(count: Int) {
        if (maxCount == count) return
        maxCount = count
        when {
            focusItemIndex > maxCount - 1 -> resetToIndex(maxCount - 1)
        }
    }

    /**
     * Writes both the plain width used by drag math and its snapshot mirror used by rgOffset.
     */
    fun setFirstItemWidth(width: Float) {
        firstItemOffset = width
        firstItemWidth = width
    }

    /**
     * lastItemOffset mirrors this width as snapshot state.
     */
    fun setFocusItemWidth(width: Float) {
        focusItemWidth = width
        lastItemOffset = width
    }

    fun setThirdItemWidth(width: Float) {
        lastItemWidth = width
    }

    /**
     * Only ever grows, so shrinking needs clearMaxWidth first.
     */
    fun setRgWidthIfLandScape(width: Float) {
        maxWidthLandscape = maxOf(maxWidthLandscape, width)
    }

    /**
     * Only ever grows, so shrinking needs clearMaxWidth first.
     */
    fun setRgWidthIfPortrait(width: Float) {
        maxWidthPortrait = maxOf(maxWidthPortrait, width)
    }
}

/**
 * Remembers the drive screen's RG layout state. It is built once; later values reach it only
 * through the State objects given here.
 */
@Composable
fun rememberRgStateHolder(
    rgUIModelState: State<RgUiState>,
    type: State<DriveUIModel.Type2>,
    screenSizeSize: State<Size>,
    themeTypeState: State<ThemeType>,
    isNightState: State<Boolean>,
    isPortraitState: State<Boolean>,
    isCompactState: State<Boolean>,
    isJCExpandState: State<Boolean>,
    isHighwayExpandState: State<Boolean>,
    isHighwayVisible: State<Boolean>,
    isNoDimDialogVisible: State<Boolean>,
    bottomSheetValueState: State<SheetValue>,
    isAssistantVisibleState: State<Boolean>,
): RgLayoutState {
    // Captured once, because remember has no keys: later density changes never reach the holder.
    val density = LocalDensity.current
    return remember {
        RgLayoutState(
            uiModel = rgUIModelState,
            density = density,
            stateType = type,
            isPortrait = isPortraitState,
            isCompact = isCompactState,
            isNight = isNightState,
            screenSize = screenSizeSize,
            isShowCommonDialog = isNoDimDialogVisible,
            driveTheme = themeTypeState,
            isExpandJc = isJCExpandState,
            estimateBottomSheetState = bottomSheetValueState,
            isShowHighway = isHighwayVisible,
            isExpandHighway = isHighwayExpandState,
            isTelteVioViewVisible = isAssistantVisibleState,
        )
    }
}
