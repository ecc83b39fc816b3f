/*
 * Builds a modal bottom sheet for Compose out of three slots: a full-screen body holding the
 * scrim, a sheet that can be swiped between a Hidden and an Expanded anchor, and optional content
 * that floats just above the sheet's top edge. DriveModalLayout measures the sheet first and
 * passes its size to the body. The body writes the expanded size into the shared
 * ModalBottomSheetState and works out the visible height from the swipe offset. The sheet's
 * anchors come from the layout height and the sheet height. When the anchors move,
 * onAnchorsChanged decides whether the sheet animates or snaps to the new position, and a nested
 * scroll connection lets scrolling children drag the sheet.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package app.drive.modal

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import app.toast.toDp
import kotlinx.coroutines.launch
import app.bottomsheet.getNotInterceptChildViewNestedScrollConnection
import compose.extension.advancedShadow
import app.drive.theme2.touchTimer
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Puts the switch point halfway between two anchors; for example, with anchors at 0 and 800 px, a
 * drag must pass 400 px to change value.
 */
internal val positionalThreshold: (density: Density, distance: Float) -> Float =
    { _, distance -> distance / 2f }
private val velocityThreshold: Dp = 125.dp

/**
 * The sheet can only be dragged when gestures are enabled and the sheet is not Hidden. The scrim
 * and the touch timer both hide the sheet through the same coroutine scope.
 */
@Composable
fun DriveModalBottomSheetLayout(
    sheetContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    sheetModifier: Modifier,
    sheetMaxHeight: Dp,
    sheetGesturesEnabled: Boolean = true,
    sheetState: ModalBottomSheetState = rememberDriveModalBottomSheetState(ModalSheetValue.Hidden),
    sheetShape: Shape = MaterialTheme.shapes.large,
    sheetBackgroundColor: Color = MaterialTheme.colors.surface,
    sheetContentColor: Color = contentColorFor(sheetBackgroundColor),
    scrimEnabled: Boolean = true,
    touchTimerEnabled: Boolean = false,
    touchTimeout: Long = 10000L,
    onScrimClick: (() -> Unit)? = null,
    scrimColor: Color = DriveModalBottomSheetDefaults.scrimColor,
    floatingTopContent: @Composable ColumnScope.() -> Unit = {},
) {
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val orientation = Orientation.Vertical
    val context = LocalContext.current
    // Keyed on sheetState and scope, so the handler is rebuilt only when one of them changes. The
    // first lambda animates toward the target using the given velocity, and the second snaps to
    // the current target.
    val anchorsChangeHandler = remember(sheetState, scope) {
        createAnchorsChangeHandler(
            sheetState,
            {
                    target,
                    velocity,
                ->
                scope.launch {
                    sheetState.swipeableState.animateByGesture(
                        target,
                        velocity
                    )
                }
            },
            {
                scope.launch {
                    sheetState.swipeableState.snapToTarget()
                }
            }
        )
    }

    DriveModalLayout(
        modifier = modifier,
        body = { layoutSize, sheetSize ->
            sheetState.expandBottomSheetHeight = sheetSize.height.toDp()
            sheetState.currentBottomSheetWidth = sheetSize.width.toDp()
            LaunchedEffect(layoutSize, sheetState.offset) {
                // The offset is null until the anchors have been computed, so the visible height
                // is left untouched until then.
                val offset = sheetState.offset ?: return@LaunchedEffect
                // The visible height is the layout height minus the sheet's top offset; for
                // example, a 2000 px layout with an offset of 1400 px gives 600 px, stored in dp.
                sheetState.currentBottomSheetHeight = with(density) { (layoutSize.height - offset).toDp() }
            }
            Box(Modifier.fillMaxSize()) {
                // With the scrim disabled the body draws nothing, and nothing outside the sheet
                // dismisses it.
                if (scrimEnabled) {
                    Scrim(
                        modifier = Modifier.fillMaxSize(),
                        color = scrimColor,
                        onDismiss = {
                            if (onScrimClick != null) {
                                // A caller-supplied onScrimClick replaces the default hide
                                // entirely, so the caller must close the sheet itself if that is
                                // wanted.
                                onScrimClick()
                            } else {
                                scope.launch { sheetState.hide() }
                            }
                        },
                        visible = sheetState.targetValue != ModalSheetValue.Hidden
                    )
                }
            }
        },
        sheet = { layoutSize ->
            val nestedScrollConnection = remember(sheetState.swipeableState, sheetGesturesEnabled) {
                // The swipeable connection, which moves the sheet in response to child scrolls, is
                // only installed when gestures are enabled.
                if (sheetGesturesEnabled) {
                    createNestedScrollConnection(sheetState.swipeableState, orientation)
                } else {
                    getNotInterceptChildViewNestedScrollConnection()
                }
            }
            Column(
                Modifier
                    .nestedScroll(nestedScrollConnection)
                    .offset { IntOffset(0, sheetState.swipeableState.requireOffset().roundToInt()) }
                    .driveModalSwipeableV2(
                        sheetState.swipeableState,
                        orientation,
                        sheetGesturesEnabled && sheetState.swipeableState.currentValue != ModalSheetValue.Hidden,
                    )
                    .driveModalSwipeAnchors(
                        sheetState.swipeableState,
                        setOf(ModalSheetValue.Hidden, ModalSheetValue.Expanded),
                        anchorsChangeHandler,
                    ) { value, sheetSize ->
                        val fullHeight = layoutSize.height.toFloat()
                        // Anchors are offsets of the sheet's top edge from the layout top. Hidden
                        // sits at the full layout height, so the sheet starts just below the
                        // bottom edge. Expanded is layout height minus sheet height, clamped to 0;
                        // for example, a 2000 px layout with a 600 px sheet gives 1400, and a 2400
                        // px sheet gives 0.
                        when (value) {
                            ModalSheetValue.Hidden -> fullHeight
                            // A sheet measured at height 0 gets no Expanded anchor yet.
                            ModalSheetValue.Expanded ->
                                if (sheetSize.height != 0) max(0f, fullHeight - sheetSize.height) else null
                        }
                    }
                    .touchTimer(
                        touchTimerEnabled,
                        sheetState.currentValue == ModalSheetValue.Expanded,
                        touchTimeout,
                    ) {
                        // The touch timer is told whether the sheet is currently Expanded, and its
                        // callback hides the sheet.
                        scope.launch { sheetState.hide() }
                    }
            ) {
                // The height is capped at sheetMaxHeight. Elevation is 0, so the only shadow is
                // the advancedShadow drawn while the sheet is visible.
                Surface(
                    modifier = sheetModifier
                        .heightIn(0.dp, sheetMaxHeight)
                        .then(
                            if (sheetState.isVisible) {
                                Modifier.advancedShadow(
                                    color = Color.Black,
                                    alpha = 0.1f,
                                    blurRadius = 10.dp
                                )
                            } else {
                                Modifier
                            }
                        ),
                    shape = sheetShape,
                    color = sheetBackgroundColor,
                    contentColor = sheetContentColor,
                    elevation = 0.dp,
                ) {
                    Column(content = sheetContent)
                }
            }
        },
        floatingTop = {
            if (sheetState.targetValue != ModalSheetValue.Hidden) {
                // Floating content is only composed while the target is not Hidden, so it
                // disappears as soon as a hide starts.
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    floatingTopContent()
                }
            }
        },
        sheetOffset = { sheetState.offset ?: 0f }
    )
}

/**
 * Plain factory with no remembering. It passes confirmValueChange on as confirmStateChange, and by
 * default skips the half-expanded state.
 */
fun DriveModalBottomSheetState(
    initialValue: ModalSheetValue,
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    confirmValueChange: (ModalSheetValue) -> Boolean = { true },
    isSkipHalfExpanded: Boolean = true
): ModalBottomSheetState =
    ModalBottomSheetState(
        animationSpec = animationSpec,
        confirmStateChange = confirmValueChange,
        initialValue = initialValue,
        isSkipHalfExpanded = isSkipHalfExpanded
    )

/**
 * Draws nothing at all when the color is unspecified.
 */
@Composable
private fun Scrim(
    modifier: Modifier,
    color: Color,
    onDismiss: () -> Unit,
    visible: Boolean
) {
    if (color.isSpecified) {
        // Alpha tweens toward 1 while visible and toward 0 otherwise, so the scrim fades rather
        // than vanishing.
        val alpha by animateFloatAsState(
            targetValue = if (visible) 1f else 0f,
            animationSpec = TweenSpec(),
        )
        // Tap and accessibility click handlers are attached only while visible, so a scrim that is
        // fading out does not block touches underneath.
        val dismissModifier =
            if (visible) {
                Modifier
                    .pointerInput(onDismiss) {
                        detectTapGestures { onDismiss() }
                    }
                    .semantics(mergeDescendants = true) {
                        contentDescription = ""
                        // Returns true to report that the accessibility click was handled.
                        onClick { onDismiss(); true }
                    }
            } else {
                Modifier
            }

        Canvas(
            modifier = modifier.then(dismissModifier)
        ) {
            drawRect(color = color, alpha = alpha)
        }
    }
}

/**
 * Upward drags from child scrolls move the sheet before the child scrolls. Downward drags move the
 * sheet only with the delta the child left unconsumed.
 */
private fun createNestedScrollConnection(
    state: SwipeableState<*>,
    orientation: Orientation,
): NestedScrollConnection {
    return object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            val delta = available.toFloat()
            // Only negative (upward, for vertical) drag deltas are taken before the child; flings
            // and positive deltas pass straight through.
            return if (delta < 0 && source == NestedScrollSource.Drag) {
                // dispatchRawDelta returns the amount the sheet actually consumed, and only that
                // amount is reported back to the child.
                state.dispatchRawDelta(delta).toOffset()
            } else {
                Offset.Zero
            }
        }

        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource,
        ): Offset {
            return if (source == NestedScrollSource.Drag) {
                // After the child has scrolled, any leftover drag in either direction moves the
                // sheet.
                state.dispatchRawDelta(available.toFloat()).toOffset()
            } else {
                Offset.Zero
            }
        }

        override suspend fun onPreFling(available: Velocity): Velocity {
            val toFling = available.toFloat()
            val currentOffset = state.requireOffset()
            // An upward fling is intercepted only while the sheet is below its minimum offset. The
            // full velocity is then reported as consumed, so the child gets none of it.
            return if (toFling < 0 && currentOffset > state.minOffset) {
                state.settle(toFling)
                available
            } else {
                Velocity.Zero
            }
        }

        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            // Settles with whatever velocity the child left over and reports all of it as
            // consumed.
            state.settle(available.toFloat())
            return available
        }

        private fun Float.toOffset(): Offset =
            Offset(
                x = if (orientation == Orientation.Horizontal) this else 0f,
                y = if (orientation == Orientation.Vertical) this else 0f,
            )

        /**
         * Offset and Velocity are both inline classes over a packed value, so these two extensions
         * would clash on the JVM without distinct names.
         */
        @JvmName("offsetToFloat")
        private fun Offset.toFloat(): Float = if (orientation == Orientation.Horizontal) x else y

        @JvmName("velocityToFloat")
        private fun Velocity.toFloat() = if (orientation == Orientation.Horizontal) x else y
    }
}

/**
 * Adapts onAnchorsChanged to the AnchorChangeHandler interface, binding in the state and the two
 * movement callbacks.
 */
private fun createAnchorsChangeHandler(
    state: ModalBottomSheetState,
    animateTo: (target: ModalSheetValue, velocity: Float) -> Unit,
    snapTo: () -> Unit,
) =
    AnchorChangeHandler<ModalSheetValue> { previousTarget, previousAnchors, newAnchors ->
        onAnchorsChanged(state, animateTo, snapTo, previousTarget, previousAnchors, newAnchors)
    }

/**
 * Keeps the sheet on the same value and only moves it when that value's anchor position has
 * changed. For example, if content grows from 600 to 800 px in a 2000 px layout while Expanded,
 * the anchor moves from 1400 to 1200. The sheet then follows with the last velocity if an
 * animation is running, and snaps otherwise.
 */
private fun onAnchorsChanged(
    state: ModalBottomSheetState,
    animateTo: (target: ModalSheetValue, velocity: Float) -> Unit,
    snapTo: () -> Unit,
    previousTarget: ModalSheetValue,
    previousAnchors: Map<ModalSheetValue, Float>,
    newAnchors: Map<ModalSheetValue, Float>,
) {
    // This is null when the previous anchors had no entry for the target, which makes the
    // comparison below count as a change.
    val previousTargetOffset = previousAnchors[previousTarget]
    val newTarget = when (previousTarget) {
        ModalSheetValue.Hidden -> ModalSheetValue.Hidden
        ModalSheetValue.Expanded -> ModalSheetValue.Expanded
    }
    if (newAnchors.getValue(newTarget) != previousTargetOffset) {
        if (state.isAnimationRunning) {
            animateTo(newTarget, state.lastVelocity)
        } else {
            snapTo()
        }
    }
}

@Composable
private fun DriveModalLayout(
    modifier: Modifier,
    body: @Composable (layoutSize: IntSize, sheetSize: IntSize) -> Unit,
    sheet: @Composable (layoutSize: IntSize) -> Unit,
    floatingTop: @Composable () -> Unit,
    sheetOffset: () -> Float
) {
    // Subcomposition lets the body be composed after the sheet has been measured, so the body can
    // receive the sheet's size.
    SubcomposeLayout(modifier) { constraints ->
        val layoutWidth = constraints.maxWidth
        val layoutHeight = constraints.maxHeight

        // The sheet is measured with no minimum height, so it may be as tall as the layout but no taller than its content.
        val sheetPlaceables = subcompose(DriveModalSlot.BOTTOMSHEET) {
            sheet(IntSize(layoutWidth, layoutHeight))
        }.map {
            // Only the minimum height is dropped; the maximum width and height still come from the
            // parent.
            it.measure(constraints.copy(minHeight = 0))
        }

        // The sheet is measured first so the body slot knows its size
        val sheetPlaceable = sheetPlaceables.first()
        val bodyMeasurables = subcompose(DriveModalSlot.BODY) {
            body(IntSize(layoutWidth, layoutHeight), IntSize(sheetPlaceable.width, sheetPlaceable.height))
        }
        val floatingTopMeasurables = subcompose(DriveModalSlot.FLOATING_TOP) {
            floatingTop()
        }

        // Placement order sets the drawing order: the body and scrim first, the sheet on top of
        // them, and the floating content last.
        layout(layoutWidth, layoutHeight) {
            // The offset is read during placement, so each swipe frame only re-places children
            // instead of composing them again.
            val sheetOffsetY = sheetOffset().roundToInt()
            bodyMeasurables.forEach { it.measure(constraints).place(0, 0) }
            // Placed at the origin; the sheet's vertical position comes from the offset modifier
            // inside the sheet slot.
            sheetPlaceable.place(0, 0)
            // Floating content sits right above the sheet's top edge
            floatingTopMeasurables.forEach {
                val placeable = it.measure(constraints)
                // For example, with a sheet offset of 1400 px and floating content 100 px tall,
                // the content is placed at y = 1300.
                placeable.place(0, sheetOffsetY - placeable.height)
            }
        }
    }
}

/**
 * key(initialValue) throws away the saved state and creates a new one when the initial value
 * changes. rememberSaveable restores the state through the Saver across recreation.
 */
@Composable
fun rememberDriveModalBottomSheetState(
    initialValue: ModalSheetValue,
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    confirmValueChange: (ModalSheetValue) -> Boolean = { true },
    isSkipHalfExpanded: Boolean = true
): ModalBottomSheetState {
    return key(initialValue) {
        rememberSaveable(
            initialValue,
            animationSpec,
            isSkipHalfExpanded,
            confirmValueChange,
            saver = ModalBottomSheetState.Saver(
                animationSpec = animationSpec,
                skipHalfExpanded = isSkipHalfExpanded,
                confirmValueChange = confirmValueChange
            )
        ) {
            DriveModalBottomSheetState(
                initialValue = initialValue,
                animationSpec = animationSpec,
                isSkipHalfExpanded = isSkipHalfExpanded,
                confirmValueChange = confirmValueChange
            )
        }
    }
}

@Deprecated(
    message = "This function is deprecated. confirmStateChange has been renamed to confirmValueChange.",
    replaceWith = ReplaceWith(
        "rememberModalBottomSheetState(" +
                "initialValue, animationSpec, confirmValueChange = confirmStateChange)"
    )
)
/**
 * Unlike the other overload, which skips the half-expanded state by default, this one forwards
 * isSkipHalfExpanded as false.
 */
@Composable
fun rememberDriveModalBottomSheetState(
    initialValue: ModalSheetValue,
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    confirmStateChange: (ModalSheetValue) -> Boolean
): ModalBottomSheetState =
    rememberDriveModalBottomSheetState(initialValue, animationSpec, confirmStateChange, isSkipHalfExpanded = false)
