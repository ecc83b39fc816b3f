/*
 * Draws a bottom sheet that slides vertically over a full-size background layer, stopping at
 * offset anchors for Gone, Collapsed, Expanded and, optionally, HalfExpand, with its position held
 * in a BottomSheetState. The main DriveBottomSheet runs two nested SubcomposeLayouts. The outer
 * one measures the sheet first, then hands the container size and the measured sheet size to the
 * background layer, which stores them as sheet and expanded heights. The inner one stacks peek
 * content over body content and records the peek height as the collapsed height. These stored
 * heights rebuild the anchor map on each composition, and driveSwipeable passes that map to the
 * state. The two other overloads call the main one with preset arguments, and the nested-scroll
 * connections decide whether child scrolling moves the sheet first.
 */
package app.bottomsheet

import androidx.compose.material.ThresholdConfig
import androidx.compose.material.ResistanceConfig
import androidx.compose.material.SwipeableDefaults
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import compose.extension.advancedShadow
import app.theme.Neutral4
import app.drive.theme2.touchTimer
import app.toast.toDp
import app.toast.toPx
import kotlin.math.max

/**
 * سطح محتوى متحرك باتجاه Y، ويولد BottomSheetState لإدارة الحالة.
 *
 * @param nestedScrollConnection يمكن تمرير NestedScrollConnection مخصص أو استخدام النسخة الافتراضية
 */
@Composable
fun DriveBottomSheet(
    modifier: Modifier = Modifier,
    height: Float = LocalDriveScreenSize.current.height,
    state: BottomSheetState = rememberDriveBottomSheetState(),
    sheetGesturesEnabled: Boolean = true,
    contentModifier: Modifier = Modifier,
    borderWidth: Dp,
    handleHeight: Dp? = null,
    nestedScrollConnection: NestedScrollConnection = state.getInterceptChildViewNestedScrollConnection(),
    shape: Shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
    sheetElevation: Dp = 0.dp,
    containerColor: Color = MaterialTheme.colors.surface,
    contentColor: Color = contentColorFor(containerColor),
    borderColor: Color = Neutral4,
    tapToDismiss: Boolean = false,
    timeoutMillis: Long = 5000L,
    onDismiss: () -> Unit = {},
    sheetPeekContent: @Composable ColumnScope.() -> Unit,
    sheetContent: @Composable ColumnScope.(IntSize, Constraints) -> Unit,
) {
    // When a handle height is given, its pixel value replaces the measured peek height as the
    // collapsed height further down.
    val rememberHandleHeight = handleHeight?.toPx()
    val density = LocalDensity.current
    //sheet所在区域的高度
    val sheetHeight = remember {
        mutableStateOf(height)
    }
    //设置折叠的高度值
    val collapsedHeight = remember {
        // Stays 0 until the peek row is measured; while it is 0, the anchor map falls back to a
        // 30.dp collapsed position.
        mutableStateOf(0f)
    }
    //展开的高度值，初始为区域高度
    val expandedHeight = remember {
        // Seeded with the sheet-area height and then replaced by the measured height of the whole
        // sheet.
        mutableStateOf(getSheetHeight(sheetHeight))
    }

    //设置drive半隐藏高度值
    val halfExpandHeight = (getExpandedHeight(expandedHeight) + getCollapsedHeight(collapsedHeight)) / 2

    // The half-expanded height is the midpoint of the other two, so expanded 600px and collapsed
    // 100px give 350px. This effect re-runs when the flag or that midpoint changes and pushes the
    // value to the state in dp.
    LaunchedEffect(state.enableHalfExpanded, halfExpandHeight) {
        if (state.enableHalfExpanded) {
            state.setHalfExpandHeight(halfExpandHeight.toDp(density)) //传入halfExpand的值
        }
    }
    // Keyed on the offset, so it re-runs throughout a drag. Visible height is the area height
    // minus the offset: an 800px area at offset 500px reports 300px, converted to dp.
    LaunchedEffect(getSheetHeight(sheetHeight), state.offset.value) {
        //偏移量
        val offsetValue = state.offset.value.toDp(density)
        //区域高度
        val sheetHeightDp = getSheetHeight(sheetHeight).toDp(density)
        state.setCurrentHeight(sheetHeightDp - offsetValue)
    }

    // The background lambda writes sizes into state while measuring, so anchors built in the peek
    // lambda see them only on a later recomposition.
    DriveBottomSheetContainerLayout(
            modifier = modifier,
            sheetContent = { containerSize, sheetSize ->
                setSheetHeight(sheetHeight, containerSize.height.toFloat())
                setExpandedHeight(expandedHeight, sheetSize.height.toFloat())
                state.setBottomSheetWidth(sheetSize.width.toFloat().toDp(density))
                state.setExpandHeight(getExpandedHeight(expandedHeight).toDp(density))
                Spacer(
                    modifier = Modifier
                        .fillMaxSize()
                        .drawWithContent {
                            // The rectangle starts at the sheet's bottom edge (offset plus sheet
                            // height) and runs one area-height downward, so any gap below the
                            // sheet shows containerColor instead of the background.
                            drawContent()
                            //sheet下方用背景色填充
                            drawRect(
                                color = containerColor,
                                topLeft = Offset(0f, state.offset.value + sheetSize.height),
                                size = Size(size.width, getSheetHeight(sheetHeight)),
                            )
                        }
                )
            },
            peekContent = { containerSize ->
                val defaultCollapsedHeight = 30.dp.toPx()
                val defaultExpandedHeight = 60.dp.toPx()
                val defaultHalfExpandHeight = (defaultCollapsedHeight + defaultExpandedHeight) / 2
                val containerHeight = containerSize.height.toFloat()

                //高度未设定或与其他状态相同时使用默认值
                val anchors = mutableMapOf(
                    containerHeight - (if (getCollapsedHeight(collapsedHeight) != 0f &&
                            getCollapsedHeight(collapsedHeight) != getExpandedHeight(expandedHeight) &&
                            getCollapsedHeight(collapsedHeight) != halfExpandHeight) {
                        // Anchor keys are offsets from the top: container 1000px and peek 120px
                        // put Collapsed at 880. Heights equal to another state's are rejected
                        // because equal map keys would overwrite one state and silently drop it.
                        getCollapsedHeight(collapsedHeight)
                    } else {
                        // Also used while the peek is unmeasured (0), giving Collapsed at
                        // containerHeight minus 30.dp.
                        defaultCollapsedHeight
                    }) to SheetValue.Collapsed,
                    containerHeight - (if (getExpandedHeight(expandedHeight) != 0f &&
                            getExpandedHeight(expandedHeight) != getCollapsedHeight(collapsedHeight) &&
                            getExpandedHeight(expandedHeight) != halfExpandHeight) {
                        // A 600px sheet in a 1000px container puts Expanded at offset 400; Gone
                        // sits at the full container height, fully off-screen.
                        getExpandedHeight(expandedHeight)
                    } else {
                        defaultExpandedHeight
                    }) to SheetValue.Expanded,
                    containerHeight to SheetValue.Gone,
                )
                if (state.enableHalfExpanded) {
                    // HalfExpand is added only when the state enables it. If the midpoint collides
                    // with another height or is 0, the midpoint of the two defaults (45.dp) is
                    // used instead.
                    anchors[containerHeight - (if (halfExpandHeight != getCollapsedHeight(collapsedHeight) &&
                            halfExpandHeight != getExpandedHeight(expandedHeight) &&
                            halfExpandHeight != 0f) {
                        halfExpandHeight
                    } else {
                        defaultHalfExpandHeight
                    })] = SheetValue.HalfExpand
                }

                Surface(
                    modifier = Modifier
                        .nestedScroll(nestedScrollConnection)
                        .driveSwipeable(
                            state = state,
                            anchors = anchors,
                            orientation = Orientation.Vertical,
                            enabled = sheetGesturesEnabled,
                            resistance = null,
                        )
                        .touchTimer(tapToDismiss, state.currentValue == SheetValue.Expanded, timeoutMillis, onDismiss)
                        .then(contentModifier)
                        .then(
                            if (!state.isGone()) {
                                // The shadow is dropped while the sheet is gone, so nothing is
                                // drawn at the bottom edge.
                                Modifier.advancedShadow(Color.Black, 0.1f, blurRadius = 10.dp)
                            } else {
                                Modifier
                            }
                        ),
                    shape = shape,
                    color = containerColor,
                    contentColor = contentColor,
                    elevation = sheetElevation,
                ) {
                    // The sheet stacks peek over body, and the Surface wraps whatever height they
                    // measure to.
                    DriveBottomSheetLayout(
                        modifier = Modifier.fillMaxWidth(),
                        sheetPeekContent = {
                            Column {
                                sheetPeekContent()
                            }
                        },
                        sheetContent = { peekSize, constraints ->
                            setCollapsedHeight(collapsedHeight, rememberHandleHeight ?: peekSize.height.toFloat())
                            Column {
                                // Just above, the collapsed height was set from the handle height
                                // or the measured peek height. This runs during body
                                // subcomposition, which happens after the peek has been measured.
                                Divider(color = borderColor, thickness = borderWidth)
                                sheetContent(peekSize, constraints)
                            }
                        },
                    )
                }
            },
            offset = state.offset,
    )
}

/**
 * The drive screen's sheet: the header is the peek row; the body follows it, with room for the
 * bottom safe area under it when paddingValues is set. Once expanded, the sheet reports
 * onTimeout after timeoutDurationMillis with no touch.
 */
@Composable
fun DriveBottomSheet(
    modifier: Modifier = Modifier,
    sheetState: BottomSheetState,
    contentModifier: Modifier = Modifier,
    bottomSafeArea: Dp,
    peekHeight: Dp? = null,
    nestedScrollConnection: NestedScrollConnection = sheetState.getInterceptChildViewNestedScrollConnection(),
    containerColor: Color = MaterialTheme.colors.surface,
    contentColor: Color = contentColorFor(containerColor),
    paddingValues: Boolean,
    timeoutDurationMillis: Long,
    onTimeout: () -> Unit,
    headerContent: @Composable () -> Unit,
    bodyModel: @Composable (IntSize, Constraints) -> Unit,
) {
    // Calls the main sheet with no divider and tapToDismiss turned on. The body gets a trailing
    // spacer of bottomSafeArea when paddingValues is true, so that gap counts toward the measured
    // sheet height and thus the Expanded anchor.
    DriveBottomSheet(
        modifier = modifier,
        state = sheetState,
        contentModifier = contentModifier,
        borderWidth = 0.dp,
        handleHeight = peekHeight,
        nestedScrollConnection = nestedScrollConnection,
        containerColor = containerColor,
        contentColor = contentColor,
        tapToDismiss = true,
        timeoutMillis = timeoutDurationMillis,
        onDismiss = onTimeout,
        sheetPeekContent = { headerContent() },
        sheetContent = { size, constraints ->
            bodyModel(size, constraints)
            Spacer(modifier = Modifier.height(if (paddingValues) bottomSafeArea else 0.dp))
        },
    )
}

/**
 * The section-info sheet: a handle in handleColor over the header is the peek row, the content
 * follows it, and the sheet grows no taller than maxHeight. In landscape all four corners are
 * rounded.
 */
@Composable
fun DriveBottomSheet(
    modifier: Modifier = Modifier,
    bottomSheetState: BottomSheetState,
    isPortrait: Boolean,
    sheetModifier: Modifier = Modifier,
    maxHeight: Dp,
    peekHeight: Dp? = null,
    nestedScrollConnection: NestedScrollConnection = bottomSheetState.getInterceptChildViewNestedScrollConnection(),
    backgroundColor: Color = MaterialTheme.colors.surface,
    handleColor: Color = Neutral4,
    headerContent: @Composable ColumnScope.() -> Unit,
    content: @Composable ColumnScope.(IntSize, Constraints) -> Unit,
) {
    // requiredHeightIn caps the measured sheet, so the Expanded anchor is never taller than
    // maxHeight. The handle colour and header go to BottomSheetHandleLayout, whose result is
    // invoked as the peek content.
    DriveBottomSheet(
        modifier = modifier,
        state = bottomSheetState,
        contentModifier = sheetModifier.requiredHeightIn(max = maxHeight),
        borderWidth = 0.dp,
        handleHeight = peekHeight,
        nestedScrollConnection = nestedScrollConnection,
        shape = if (isPortrait) RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp) else RoundedCornerShape(16.dp),
        containerColor = backgroundColor,
        sheetPeekContent = { BottomSheetHandleLayout(handleColor, headerContent)() },
        sheetContent = content,
    )
}

/**
 * sheet容器layout
 *
 *@param modifier
 *@param sheetContent 容器底层内容
 *@param peekContent sheet本体
 *@param offset sheet的偏移量
 */
@Composable
private fun DriveBottomSheetContainerLayout(modifier: Modifier, sheetContent: @Composable ((IntSize, IntSize) -> Unit), peekContent: @Composable ((IntSize) -> Unit), offset: State<Float>) {
    // The sheet is subcomposed and measured before the body, because the body needs the sheet's
    // real size; minHeight 0 lets the sheet be shorter than the container.
    SubcomposeLayout(modifier = modifier) { constraints ->
        val constraintsWidth = constraints.maxWidth
        val constraintsHeight = constraints.maxHeight
        //所分配空间的约束尺寸
        val sheetSize = IntSize(constraintsWidth, constraintsHeight)
        // The sheet receives the full constraint size as its container size, which the anchor map
        // uses as containerHeight.
        val sheet = subcompose(ContentSection.BOTTOM_SHEET) {
            peekContent(sheetSize)
        }.first().measure(constraints.copy(minHeight = 0))
        //sheet测量后的实际尺寸
        val deterministicSheetSize = IntSize(sheet.width, sheet.height)
        //body层
        val body = subcompose(ContentSection.BODY) {
            sheetContent(sheetSize, deterministicSheetSize)
        }.first().measure(constraints)

        layout(constraintsWidth, constraintsHeight) {
            body.place(0, 0)
            // Placed after the body so it draws on top. Because offset is read inside the
            // placement block, a change in offset repeats placement at the new y.
            sheet.place(0, offset.value.toInt())
        }
    }
}


/**
 * bottom sheet layout
 *
 * @param modifier
 * @param sheetPeekContent
 * @param sheetContent
 */
@Composable
private fun DriveBottomSheetLayout(modifier: Modifier, sheetPeekContent: @Composable () -> Unit, sheetContent: @Composable ((IntSize, Constraints) -> Unit),) {
    // The peek is measured against the full constraints, and the body gets only the height that
    // remains.
    SubcomposeLayout(modifier = modifier) { constraints ->
        val peek = subcompose(SheetSection.PEEK, sheetPeekContent).first().measure(constraints)

        // For example, a maximum of 800px with a 120px peek leaves the body a maximum of 680px.
        val contentConstraints = constraints.copy(maxHeight = constraints.maxHeight - peek.height)

        val peekSize = IntSize(peek.width, peek.height)

        val content = subcompose(SheetSection.CONTENT) {
            sheetContent(peekSize, contentConstraints)
        }.first().measure(contentConstraints)

        // Width is the wider of the two children; height is their sum, with the body placed
        // directly under the peek.
        layout(width = max(peek.width, content.width), height = peek.height + content.height) {
            peek.place(0, 0)
            content.place(0, peek.height)
        }
    }
}

internal val CollapsedAndExpandedValues = hashSetOf(SheetValue.Collapsed, SheetValue.Expanded)

// MutableState<Float> 读写
internal fun getSheetHeight(value: MutableState<Float>) = value.value
/**
 * Each write goes through MutableState, so composables reading these heights recompose when
 * measurement changes them.
 */
private fun setSheetHeight(value: MutableState<Float>, float: Float) {
    value.value = (float)
}
internal fun getCollapsedHeight(value: MutableState<Float>) = value.value
internal fun setCollapsedHeight(value: MutableState<Float>, float: Float) {
    value.value = (float)
}
private fun getExpandedHeight(value: MutableState<Float>) = value.value
private fun setExpandedHeight(value: MutableState<Float>, float: Float) {
    value.value = (float)
}

val DRIVE_BOTTOM_SHEET_HANDLE_HEIGHT = 12.dp

/**
 * Lets the sheet take part in a child's nested scrolling, so one gesture can move the sheet and
 * scroll the child.
 */
fun DriveSwipeableState.getInterceptChildViewNestedScrollConnection(): NestedScrollConnection = object : NestedScrollConnection {
    // A negative y delta from a drag (finger moving up) goes to the sheet before the child.
    // Whatever performDrag returns is reported as consumed, so upward drags expand the sheet
    // before the child scrolls.
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val delta = available.toFloat()
        return if (delta < 0f && source == NestedScrollSource.Drag) {
            performDrag(delta).toOffset()
        } else {
            Offset.Zero
        }
    }

    // Drag scroll that the child leaves over, such as pulling down past its top, is handed to the
    // sheet.
    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        return if (source == NestedScrollSource.Drag) {
            performDrag(available.toFloat()).toOffset()
        } else {
            Offset.Zero
        }
    }

    // An upward fling is taken entirely by the sheet only while its offset is above minBound;
    // otherwise the child gets the whole velocity.
    override suspend fun onPreFling(available: Velocity): Velocity {
        val toFling = Offset(available.x, available.y).toFloat()
        return if (toFling < 0 && offset.value > minBound) {
            performFling(velocity = toFling)
            available
        } else {
            Velocity.Zero
        }
    }

    // All velocity the child leaves over is flung into the sheet and reported as consumed.
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        performFling(velocity = Offset(available.x, available.y).toFloat())
        return available
    }

    // Only the y axis matters; the sheet moves vertically only.
    private fun Offset.toFloat(): Float = this.y

    private fun Float.toOffset(): Offset = Offset(0f, this)
}
/**
 * Consumes no scroll and no fling, so children keep every gesture and the sheet moves only when
 * dragged directly.
 */
fun getNotInterceptChildViewNestedScrollConnection(): NestedScrollConnection {
    return object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset = Offset.Zero
        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset = Offset.Zero

        override suspend fun onPreFling(available: Velocity): Velocity = Velocity.Zero
        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity = Velocity.Zero
    }
}
//sheet的swipeable修饰符
private fun Modifier.driveSwipeable(state: DriveSwipeableState, anchors: Map<Float, SheetValue>, orientation: Orientation, enabled: Boolean = true, reverseDirection: Boolean = false, interactionSource: MutableInteractionSource? = null, anchorThreshold: (SheetValue, SheetValue) -> ThresholdConfig = { _, _ -> FixedThreshold(56.dp) }, resistance: ResistanceConfig? = SwipeableDefaults.resistanceConfig(anchors.keys), velocityThreshold: Dp = SwipeableDefaults.VelocityThreshold): Modifier {
    // The modifier is composed so that each use reads its own density and owns its own
    // LaunchedEffect.
    return composed(
        inspectorInfo = debugInspectorInfo {
            name = "swipeable"
            properties["state"] = state
            properties["anchors"] = anchors
            properties["orientation"] = orientation
            properties["enabled"] = enabled
            properties["reverseDirection"] = reverseDirection
            properties["interactionSource"] = interactionSource
            properties["thresholds"] = anchorThreshold
            properties["resistance"] = resistance
            properties["velocityThreshold"] = velocityThreshold
        }
    ) {
        // Anchors map offsets to states, so a duplicated state value would make its target
        // position ambiguous.
        require(anchors.isNotEmpty()) {
            "You must have at least one anchor."
        }
        require(anchors.values.distinct().size == anchors.size) {
            "You cannot have two anchors mapped to the same state."
        }
        val density = LocalDensity.current
        // Called before the effect is launched, so the state is given the anchors during
        // composition.
        state.ensureInit(anchors)
        // The anchor map compares by content, so this restarts only when an anchor position or
        // state changes, not on every new map instance.
        LaunchedEffect(anchors, state) {
            state.animateTo(anchors, resistance, density, anchorThreshold, velocityThreshold)
        }
        // Passes isAnimationRunning as startDragImmediately, so a touch during an animation grabs
        // the sheet without touch slop. When a drag starts, overflow snaps back to 0, and when it
        // stops, the release velocity is flung.
        return@composed Modifier
            .draggable(state.draggableState, orientation, enabled = enabled, interactionSource = interactionSource, reverseDirection = reverseDirection, startDragImmediately = state.isAnimationRunning,
                onDragStarted = {
                    state.onDragStarted()
                    state.overflow.snapTo(0f)
                },
                onDragStopped = { velocity ->
                    state.performFling(velocity)
                }
            )
    }
}

/**
 * 创建一个 BottomSheetState 实例
 *
 * @param initialValue 组合时的值
 * @param animationSpec 默认使用的动画规范
 * @param enableHalfExpanded 是否启用部分展开
 * @param confirmValueChange 可选
 * 限制可以达到哪些新值的回调
 */
@Composable
fun rememberDriveBottomSheetState(initialValue: SheetValue = SheetValue.Gone, animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec, enableHalfExpanded: Boolean = false, confirmValueChange: (SheetValue) -> Boolean = { true }): BottomSheetState {
    // Keyed only on animationSpec, so a new spec creates a new state. Changing enableHalfExpanded
    // or initialValue later keeps the existing state, and the Saver restores it with the current
    // spec, flag and callback.
    return rememberSaveable(
        animationSpec,
        saver = BottomSheetState.Saver(animationSpec, enableHalfExpanded, confirmValueChange)
    ) {
        BottomSheetState(
            initialValue = initialValue,
            enableHalfExpanded = enableHalfExpanded,
            animationSpec = animationSpec,
            confirmStateChange = confirmValueChange
        )

    }
}
