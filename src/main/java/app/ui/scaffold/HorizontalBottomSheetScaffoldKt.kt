/*
 * Lays out a screen with a full-size body, a vertically draggable sheet that rests at a peek
 * height or at its full measured height, a floating action button and a snackbar, and wraps them
 * in a ModalDrawer when drawer content is given. HorizontalBottomSheetScaffold measures the
 * available height and the sheet's own height, and turns the two into swipe anchors on the sheet
 * state. It passes that state's offset to HorizontalBottomSheetScaffoldStack, which places the
 * sheet, the button and the snackbar by that offset on each layout pass. The two remember
 * functions build the drawer, sheet and snackbar states that the scaffold reads.
 */
package app.ui.scaffold

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.material.BottomSheetScaffoldDefaults
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.DrawerDefaults
import androidx.compose.material.DrawerState
import androidx.compose.material.DrawerValue
import androidx.compose.material.FabPosition
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalDrawer
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.contentColorFor
import androidx.compose.material.rememberDrawerState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.semantics.collapse
import androidx.compose.ui.semantics.expand
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * The sheet's top edge follows the swipe offset of scaffoldState.bottomSheetState, and the body is
 * padded at the bottom by the peek height.
 */
@Composable
fun HorizontalBottomSheetScaffold(
    sheetContent: @Composable() (ColumnScope.() -> Unit),
    modifier: Modifier = Modifier,
    scaffoldState: LockableScaffoldState = rememberHorizontalBottomSheetScaffoldState(),
    bodyHeader: (@Composable() () -> Unit)? = null,
    snackbarHost: @Composable() (SnackbarHostState) -> Unit = {
        SnackbarHost(
            hostState = it,
        )
    },
    floatingActionButton: (@Composable() () -> Unit)? = null,
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    sheetGesturesEnabled: Boolean = true,
    sheetShape: Shape = MaterialTheme.shapes.large,
    sheetElevation: Dp = BottomSheetScaffoldDefaults.SheetElevation,
    sheetBackgroundColor: Color = MaterialTheme.colors.surface,
    sheetContentColor: Color = contentColorFor(sheetBackgroundColor),
    sheetPeekHeight: Dp = BottomSheetScaffoldDefaults.SheetPeekHeight,
    drawerContent: (@Composable() (ColumnScope.() -> Unit))? = null,
    drawerGesturesEnabled: Boolean = true,
    drawerShape: Shape = MaterialTheme.shapes.large,
    drawerElevation: Dp = DrawerDefaults.Elevation,
    drawerBackgroundColor: Color = MaterialTheme.colors.surface,
    drawerContentColor: Color = contentColorFor(drawerBackgroundColor),
    drawerScrimColor: Color = DrawerDefaults.scrimColor,
    backgroundColor: Color = MaterialTheme.colors.background,
    contentColor: Color = contentColorFor(backgroundColor),
    content: @Composable() (PaddingValues.() -> Unit),
) {
    // Semantics expand and collapse actions animate from here, because the sheet state's expand
    // and collapse run in coroutines.
    val scope = rememberCoroutineScope()
    BoxWithConstraints(modifier) {
        // Anchors are y positions of the sheet's top within this box. For example, with a
        // maxHeight of 2000px, a measured sheet of 800px and a 56dp peek at density 2 (112px),
        // Expanded sits at 1200 and Collapsed at 1888.
        val fullHeight = constraints.maxHeight.toFloat()
        val sheetPeekHeightPx = with(LocalDensity.current) { sheetPeekHeight.toPx() }
        // Starts at the full height, so the Expanded anchor begins at 0 until onGloballyPositioned
        // reports the real sheet height and the anchors are rebuilt.
        var bottomSheetHeight by remember { mutableStateOf(fullHeight) }
        val bottomSheetState = scaffoldState.bottomSheetState

        // Collapsed shows only the peek height, expanded shows the whole measured sheet. A sheet
        // no taller than its peek puts both on one key, and mapOf keeps the later entry, so
        // Collapsed comes last.
        val swipeable = Modifier
            .nestedScroll(rememberNestedScrollInteropConnection())
            .swipeable(
                state = bottomSheetState,
                anchors = mapOf(
                    fullHeight - bottomSheetHeight to BottomSheetValue.Expanded,
                    fullHeight - sheetPeekHeightPx to BottomSheetValue.Collapsed,
                ),
                orientation = Orientation.Vertical,
                enabled = sheetGesturesEnabled,
                resistance = null,
            )
            .semantics(mergeDescendants = false) {
                // A sheet exactly as tall as its peek has only one position, so it gets no expand
                // or collapse action.
                if (sheetPeekHeightPx != bottomSheetHeight) {
                    if (bottomSheetState.isCollapsed) {
                        expand {
                            // The action only runs the animation when confirmStateChange allows
                            // the target value, and it reports the action as handled either way.
                            if (bottomSheetState.confirmStateChange(BottomSheetValue.Expanded)) {
                                scope.launch {
                                    bottomSheetState.expand()
                                }
                            }
                            true
                        }
                    } else {
                        collapse {
                            if (bottomSheetState.confirmStateChange(BottomSheetValue.Collapsed)) {
                                scope.launch {
                                    bottomSheetState.collapse()
                                }
                            }
                            true
                        }
                    }
                }
            }
        // Built once so the same tree is shown with or without the drawer.
        val child: @Composable() (() -> Unit) = {
            HorizontalBottomSheetScaffoldStack(
                body = {
                    Column(
                        modifier = Modifier.fillMaxSize()
                            .background(backgroundColor)
                    )
                    {
                        bodyHeader?.invoke()

                        // Padding by the peek height lets the body keep its content above the
                        // collapsed sheet.
                        val innerPadding = PaddingValues(bottom = sheetPeekHeight)
                        val bodyContentPadding = innerPadding
                        content(bodyContentPadding)
                    }
                },
                bottomSheet = {
                    Surface(
                        swipeable
                            .requiredHeightIn(min = sheetPeekHeight)
                            .onGloballyPositioned {
                                // Each new height moves the Expanded anchor on the next
                                // composition. requiredHeightIn keeps this at least the peek
                                // height, so both anchors stay between 0 and fullHeight whenever
                                // the sheet fits in the box.
                                bottomSheetHeight = it.size.height.toFloat()
                            },
                        sheetShape,
                        sheetBackgroundColor,
                        sheetContentColor,
                        elevation = sheetElevation,
                    )
                    {
                        Column {
                            sheetContent()
                        }
                    }
                },
                floatingActionButton = {
                    Box(contentAlignment = Alignment.TopStart) {
                        // The Box is emitted even when there is no button, so the stack always
                        // gets four children in a fixed order.
                        floatingActionButton?.invoke()
                    }
                },
                snackbarHost = {
                    Box(contentAlignment = Alignment.TopStart) {
                        // Same as the button slot: an empty host still adds a child, which the
                        // destructuring in the stack depends on.
                        snackbarHost(scaffoldState.snackbarHostState)
                    }
                },
                bottomSheetOffset = bottomSheetState.offset,
                fabPosition = floatingActionButtonPosition
            )
        }
        // With no drawer content, the drawer state in scaffoldState is never attached to anything.
        if (drawerContent == null) {
            child.invoke()
        } else {
            ModalDrawer(
                drawerContent = drawerContent,
                drawerState = scaffoldState.drawerState,
                gesturesEnabled = drawerGesturesEnabled,
                drawerShape = drawerShape,
                drawerElevation = drawerElevation,
                drawerBackgroundColor = drawerBackgroundColor,
                drawerContentColor = drawerContentColor,
                scrimColor = drawerScrimColor,
                content = child,
            )
        }
    }
}

/**
 * Sizes itself to the first child, the body, and places the other three children relative to the
 * sheet offset and the body's bounds. Children must come in the order body, sheet, button,
 * snackbar, with exactly three after the body.
 */
@Composable
fun HorizontalBottomSheetScaffoldStack(
    body: @Composable() (() -> Unit),
    bottomSheet: @Composable() (() -> Unit),
    floatingActionButton: @Composable() (() -> Unit),
    snackbarHost: @Composable() (() -> Unit),
    bottomSheetOffset: State<Float>,
    fabPosition: FabPosition,
) {
    Layout(
        {
            // The emission order here sets the indices that the measure block reads with first()
            // and drop(1).
            body()
            bottomSheet()
            floatingActionButton()
            snackbarHost()
        },
    )
    { measurables, constraints ->
        val placeable = measurables.first().measure(constraints)

        val bottomSheetLeft = 0
        val left = 0
        val width = placeable.width
        val height = placeable.height
        val fabEndMarginPx = FabEndMargin.roundToPx()
        // The layout takes the body's measured size, so the sheet, button and snackbar are placed
        // within the body's bounds.
        layout(width, height) {
            placeable.placeRelative(left, 0)
            // Minimums are dropped so the sheet, button and snackbar can be smaller than the
            // incoming constraints and keep their own size.
            val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
            // Measuring and reading the offset inside the placement block means that a change in
            // the offset repeats placement only, not the body's measurement.
            val (sheetPlaceable, fabPlaceable, snackbarPlaceable) = measurables
                .drop(1)
                .map { it.measure(looseConstraints) }
            // The offset is the sheet's top edge in pixels, taken from the swipe state.
            val bottomOffset = bottomSheetOffset.value.roundToInt()
            sheetPlaceable.placeRelative(bottomSheetLeft, bottomOffset)
            // Both branches give x from the start edge, and placeRelative mirrors it in
            // right-to-left layouts. For a 1080px width, a 112px button and a 32px margin, Center
            // gives 484 and any other position gives 936.
            val fabLeftOffset = if (fabPosition == FabPosition.Center) {
                (width - fabPlaceable.width) / 2
            } else {
                width - fabPlaceable.width - fabEndMarginPx
            }
            // Subtracting half the button's height centres it vertically on the sheet's top edge,
            // so it moves with the sheet.
            fabPlaceable.placeRelative(fabLeftOffset, bottomOffset - fabPlaceable.height / 2)
            val snackbarLeftOffset = (width - snackbarPlaceable.width) / 2
            // The snackbar is centred horizontally and pinned to the body's bottom, whatever the
            // sheet's position, so the sheet can cover it.
            snackbarPlaceable.placeRelative(snackbarLeftOffset, height - snackbarPlaceable.height)
        }
    }
}

/**
 * The gap between the button and the end edge, used for every position except Center.
 */
private val FabEndMargin = 16.dp

@Composable
fun rememberHorizontalBottomSheetScaffoldState(
    drawerState: DrawerState = rememberDrawerState(initialValue = DrawerValue.Closed),
    bottomSheetState: LockableBottomSheetState = rememberHorizontalBottomSheetState(
        initialValue = BottomSheetValue.Collapsed
    ),
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() }
): LockableScaffoldState {
    // A new scaffold state is built only when one of the three component states changes identity.
    return remember(drawerState, bottomSheetState, snackbarHostState) {
        LockableScaffoldState(
            drawerState,
            bottomSheetState,
            snackbarHostState
        )
    }
}

@Composable
fun rememberHorizontalBottomSheetState(
    initialValue: BottomSheetValue,
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    confirmStateChange: (BottomSheetValue) -> Boolean = { true }
): LockableBottomSheetState {
    // The sheet's value is saved with a saver built from the same spec and callback, so
    // initialValue only applies when there is nothing to restore. The state is rebuilt when
    // animationSpec changes.
    return rememberSaveable(
        animationSpec,
        saver = LockableBottomSheetState.Saver(
            animationSpec = animationSpec,
            confirmStateChange = confirmStateChange
        )
    ) {
        LockableBottomSheetState(
            initialValue = initialValue,
            animationSpec = animationSpec,
            confirmStateChange = confirmStateChange
        )
    }
}
