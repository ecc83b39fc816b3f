/*
 * Builds a bottom-sheet scaffold whose sheet is swiped between collapsed, half-expanded, expanded
 * and, optionally, hidden positions, with an optional modal drawer around it. The scaffold reads
 * the available height and the sheet's laid-out height and turns them into swipe anchors on the
 * sheet state. It then hands the main content, the sheet, the bottom content and the snackbar host
 * to HorizontalBottomSheetScaffoldStack, together with the sheet's current offset. The two
 * remember functions create the ScaffoldState and a saveable sheet state. The scaffold uses that
 * one sheet state for swiping, nested scrolling and accessibility actions.
 */
package vertical.common.compose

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
import androidx.compose.material.DrawerDefaults
import androidx.compose.material.DrawerState
import androidx.compose.material.DrawerValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FabPosition
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalDrawer
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.swipeable
import androidx.compose.material.contentColorFor
import androidx.compose.material.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.semantics.collapse
import androidx.compose.ui.semantics.expand
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.launch
import app.ui.scaffold.HorizontalBottomSheetScaffoldStack

/**
 * Lays out the scaffold inside BoxWithConstraints, which supplies the pixel height that every
 * anchor is measured from. The sheet's measured height is stored in state, so each new layout of
 * the sheet recomposes the scaffold and moves the Expanded anchor.
 */
@Composable
fun CommonBottomSheetScaffold(
    sheetContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    scaffoldState: ScaffoldState = rememberCommonBottomSheetScaffoldState(),
    topContent: @Composable (() -> Unit)? = null,
    snackbarHost: @Composable (SnackbarHostState) -> Unit = { SnackbarHost(it) },
    bottomContent: @Composable (() -> Unit)? = null,
    stackAlignment: FabPosition = FabPosition.End,
    isHideEnabled: Boolean = true,
    isSheetSwipeEnabled: Boolean = true,
    sheetShape: Shape = MaterialTheme.shapes.large,
    sheetElevation: Dp = BottomSheetScaffoldDefaults.SheetElevation,
    sheetBackgroundColor: Color = MaterialTheme.colors.surface,
    sheetContentColor: Color = contentColorFor(sheetBackgroundColor),
    sheetPeekHeight: Dp = BottomSheetScaffoldDefaults.SheetPeekHeight,
    halfExpandedHeight: Dp? = null,
    drawerContent: @Composable (ColumnScope.() -> Unit)? = null,
    isDrawerGesturesEnabled: Boolean = true,
    drawerShape: Shape = MaterialTheme.shapes.large,
    drawerElevation: Dp = DrawerDefaults.Elevation,
    drawerBackgroundColor: Color = MaterialTheme.colors.surface,
    drawerContentColor: Color = contentColorFor(drawerBackgroundColor),
    scrimColor: Color = DrawerDefaults.scrimColor,
    backgroundColor: Color = MaterialTheme.colors.background,
    contentColor: Color = contentColorFor(backgroundColor),
    isNestedScrollEnabled: Boolean = true,
    content: @Composable (PaddingValues) -> Unit,
) {
    // Semantics actions run outside composition, so the suspending expand and collapse calls are
    // launched in this scope.
    val scope = rememberCoroutineScope()

    BoxWithConstraints(modifier) {
        // Anchors are offsets from the top of this box, so a larger offset puts the sheet lower on
        // screen.
        val fullHeight = constraints.maxHeight.toFloat()
        val peekHeightPx = with(LocalDensity.current) { sheetPeekHeight.toPx() }
        // Measured height of the sheet, updated once it is laid out
        var bottomSheetHeight by remember { mutableStateOf(fullHeight) }
        // Without an explicit half-expanded height the sheet's own height is used
        val halfExpandedHeightPx = with(LocalDensity.current) { halfExpandedHeight?.toPx() ?: bottomSheetHeight }

        // When nested scrolling is disabled, the interop connection is used instead of the sheet
        // state's connection, so scrolls inside the sheet do not drag it.
        val nestedScrollConnection = if (isNestedScrollEnabled) {
            scaffoldState.bottomSheetState.nestedScrollConnection
        } else {
            rememberNestedScrollInteropConnection()
        }

        // Worked example: fullHeight 2000 px, a 56 dp peek at density 2 (112 px) and a measured
        // sheet of 1200 px give Expanded at 800, Collapsed at 1888 and Hide at 2000. With
        // halfExpandedHeight null, Half_expanded also lands on 800. Because mapOf keeps the last
        // value for a duplicate key, that anchor becomes Expanded. With resistance null, the sheet
        // gets no extra resistance when dragged past the end anchors.
        val swipeable = Modifier
            .nestedScroll(nestedScrollConnection)
            .swipeable(
                state = scaffoldState.bottomSheetState,
                // The hidden anchor is only offered when hiding is enabled
                anchors = if (isHideEnabled) {
                    mapOf(
                        fullHeight - halfExpandedHeightPx to CommonBottomSheetValue.Half_expanded,
                        fullHeight - bottomSheetHeight to CommonBottomSheetValue.Expanded,
                        fullHeight - peekHeightPx to CommonBottomSheetValue.Collapsed,
                        fullHeight to CommonBottomSheetValue.Hide
                    )
                } else {
                    // Without the Hide entry, the lowest anchor is at the peek height.
                    mapOf(
                        fullHeight - halfExpandedHeightPx to CommonBottomSheetValue.Half_expanded,
                        fullHeight - bottomSheetHeight to CommonBottomSheetValue.Expanded,
                        fullHeight - peekHeightPx to CommonBottomSheetValue.Collapsed
                    )
                },
                orientation = Orientation.Vertical,
                enabled = isSheetSwipeEnabled,
                resistance = null
            )
            .semantics {
                // The expand and collapse actions are only added when the measured sheet height
                // differs from the peek height. A sheet that is exactly peek-sized offers neither
                // action.
                if (peekHeightPx != bottomSheetHeight) {
                    // A state that reports collapsed gets only an expand action, and any other
                    // state gets only a collapse action.
                    if (scaffoldState.bottomSheetState.isCollapsed) {
                        expand {
                            // The sheet state's confirmStateChange is consulted first, so a
                            // refused change starts no animation.
                            if (scaffoldState.bottomSheetState.confirmStateChange(CommonBottomSheetValue.Expanded)) {
                                scope.launch { scaffoldState.bottomSheetState.expand() }
                            }
                            // The action reports itself as handled even when the change was
                            // refused.
                            true
                        }
                    } else {
                        collapse {
                            if (scaffoldState.bottomSheetState.confirmStateChange(CommonBottomSheetValue.Collapsed)) {
                                scope.launch { scaffoldState.bottomSheetState.collapse() }
                            }
                            true
                        }
                    }
                }
            }

        // The four slots are passed in the order main content, sheet, bottom content and snackbar,
        // followed by the sheet offset and the alignment.
        val scaffoldContent: @Composable () -> Unit = {
            HorizontalBottomSheetScaffoldStack(
                {
                    // topContent is placed above content in the same full-size column, so the two
                    // share the space.
                    Column(Modifier.fillMaxSize().background(backgroundColor)) {
                        topContent?.invoke()
                        // Bottom padding equal to the peek height tells content how much of it a
                        // collapsed sheet covers.
                        content(PaddingValues(bottom = sheetPeekHeight))
                    }
                },
                {
                    // The sheet is never measured shorter than the peek height. Its measured
                    // height is written back on each positioning, and that value drives the
                    // Expanded anchor above.
                    Surface(
                        modifier = swipeable
                            .requiredHeightIn(min = sheetPeekHeight)
                            .onGloballyPositioned { bottomSheetHeight = it.size.height.toFloat() },
                        shape = sheetShape,
                        color = sheetBackgroundColor,
                        contentColor = sheetContentColor,
                        elevation = sheetElevation
                    ) {
                        Column { sheetContent() }
                    }
                },
                {
                    Box { bottomContent?.invoke() }
                },
                {
                    // The host receives the scaffold's own SnackbarHostState, so snackbars shown
                    // through scaffoldState appear here.
                    Box { snackbarHost(scaffoldState.snackbarHostState) }
                },
                scaffoldState.bottomSheetState.offset,
                stackAlignment
            )
        }

        // Without drawerContent, no ModalDrawer is created, and drawerState and the drawer styling
        // parameters go unused.
        if (drawerContent == null) {
            scaffoldContent()
        } else {
            ModalDrawer(
                drawerContent = drawerContent,
                drawerState = scaffoldState.drawerState,
                gesturesEnabled = isDrawerGesturesEnabled,
                drawerShape = drawerShape,
                drawerElevation = drawerElevation,
                drawerBackgroundColor = drawerBackgroundColor,
                drawerContentColor = drawerContentColor,
                scrimColor = scrimColor,
                content = scaffoldContent
            )
        }
    }
}

/**
 * The three states are remember keys, so a new ScaffoldState is built whenever any of the three
 * instances changes.
 */
@Composable
fun rememberCommonBottomSheetScaffoldState(
    drawerState: DrawerState = rememberDrawerState(DrawerValue.Closed),
    bottomSheetState: BottomSheetState = rememberCommonBottomSheetState(
        CommonBottomSheetValue.Collapsed,
    ),
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
): ScaffoldState {
    return remember(drawerState, bottomSheetState, snackbarHostState) {
        ScaffoldState(
            drawerState = drawerState,
            bottomSheetState = bottomSheetState,
            snackbarHostState = snackbarHostState
        )
    }
}

/**
 * rememberSaveable keys only on animationSpec. initialValue is read only when no saved state
 * exists, and otherwise the Saver restores the last value. A change of animationSpec builds a new
 * state, while a new initialValue or confirmStateChange on a later composition is not applied to
 * the existing state.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun rememberCommonBottomSheetState(
    initialValue: CommonBottomSheetValue,
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    confirmStateChange: (CommonBottomSheetValue) -> Boolean = { true }
): BottomSheetState = rememberSaveable(
    animationSpec,
    saver = BottomSheetState.Saver(animationSpec, confirmStateChange)
) {
    BottomSheetState(
        initialValue = initialValue,
        animationSpec = animationSpec,
        confirmStateChange = confirmStateChange
    )
}
