/*
 * Builds a scaffold whose bottom sheet snaps between three positions: fully expanded, a collapsed
 * peek, and a fraction of its measured height. The whole scaffold can sit inside a modal
 * navigation drawer. The sheet's measured height goes back through shared Compose state into the
 * swipe anchors, so the anchors match the real sheet only after its first layout pass. The two
 * remember functions build the state the scaffold reads: the sheet state drives swiping, offset
 * and accessibility actions, the drawer state drives the drawer, and the snackbar state goes to
 * the snackbar slot. On first composition the scaffold asks the sheet to collapse.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package app.ui.scaffold

import android.content.Context
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.contentColorFor
import androidx.compose.material.rememberDrawerState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.semantics.collapse
import androidx.compose.ui.semantics.expand
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Top bar and content sit in a column padded at the bottom by the peek height, and sheet, FAB and
 * snackbar are placed through HorizontalBottomSheetScaffoldStack. Everything is wrapped in
 * ModalDrawer only when drawerContent is non-null. scrimOpacity is never applied as a colour here:
 * it sets the fraction of the measured sheet height shown at the Half_expanded anchor.
 */
@Suppress("ktlint:standard:function-naming", "MaxLineLength")
@Composable
fun LockableBottomSheetScaffold(
        sheetContent: @Composable ColumnScope.() -> Unit,
        modifier: Modifier = Modifier,
        scaffoldState: NaviScaffoldState = rememberLockableBottomSheetScaffoldState(),
        topBar: @Composable (() -> Unit)? = null,
        snackbarHost: @Composable (SnackbarHostState) -> Unit = { SnackbarHost(it) },
        floatingActionButton: @Composable (() -> Unit)? = null,
        floatingActionButtonPosition: FabPosition = FabPosition.End,
        sheetSwipeEnabled: Boolean = true,
        sheetShape: Shape = MaterialTheme.shapes.large,
        sheetElevation: Dp = BottomSheetScaffoldDefaults.SheetElevation,
        sheetContainerColor: Color = MaterialTheme.colors.surface,
        sheetContentColor: Color = contentColorFor(sheetContainerColor),
        sheetPeekHeight: Dp = BottomSheetScaffoldDefaults.SheetPeekHeight,
        drawerContent: @Composable (ColumnScope.() -> Unit)? = null,
        drawerGesturesEnabled: Boolean = true,
        drawerShape: Shape = MaterialTheme.shapes.large,
        drawerElevation: Dp = DrawerDefaults.Elevation,
        drawerBackgroundColor: Color = MaterialTheme.colors.surface,
        drawerContentColor: Color = contentColorFor(drawerBackgroundColor),
        scrimColor: Color = DrawerDefaults.scrimColor,
        containerColor: Color = MaterialTheme.colors.background,
        contentColor: Color = contentColorFor(containerColor),
        scrimOpacity: Float = 0.5f,
        content: @Composable (PaddingValues) -> Unit,
) {
    // Scope for the accessibility actions and the initial collapse; it belongs to this
    // composition, so launched work is cancelled when the scaffold leaves it.
    val scope: CoroutineScope = rememberCoroutineScope()
    val context: Context = LocalContext.current
    BoxWithConstraints(modifier) {
        // Anchors are pixel offsets from the top of this box, so this is the incoming max height
        // constraint in pixels, not dp.
        val maxHeight: Float = with(constraints) { maxHeight.toFloat() }
        val density: Density = LocalDensity.current
        val sheetPeekHeightPx: Float = with(density) { sheetPeekHeight.toPx() }
        // Measured height of the sheet, updated once it has been laid out.
        val sheetOffset: MutableState<Float> = remember {
            // Until the sheet is measured this equals maxHeight, so the Expanded anchor sits at 0
            // and Half_expanded at maxHeight * (1 - scrimOpacity); with 2000px and 0.5 that gives
            // 0 and 1000.
            mutableStateOf(maxHeight)
        }
        // Interop connection so the sheet takes part in nested scrolling with a View-based parent.
        val nestedScrollConnection = rememberNestedScrollInteropConnection()
        val sheetState: NaviBottomSheetState = scaffoldState.bottomSheetState
        // The half-expanded anchor shows scrimOpacity of the measured sheet height. A sheet no
        // taller than its peek puts Expanded on Collapsed's key, and mapOf keeps the later entry,
        // so Collapsed comes after Expanded.
        val anchors = mapOf<Float, SheetValue>(
                (maxHeight - sheetOffset.value).toFloat() to SheetValue.Expanded,
                (maxHeight - sheetPeekHeightPx).toFloat() to SheetValue.Collapsed,
                (maxHeight - sheetOffset.value * scrimOpacity).toFloat() to SheetValue.Half_expanded,
        )

        // With maxHeight 2000px, peek 200px, a measured sheet of 1200px and scrimOpacity 0.5, the
        // anchors are Expanded 800, Half_expanded 1400 and Collapsed 1800. resistance = null adds
        // no resistance past the outer anchors, and sheetSwipeEnabled gates only gestures, not the
        // programmatic expand and collapse calls.
        val modifierForSheet: Modifier = Modifier
                .nestedScroll(nestedScrollConnection)
                .swipeable(
                        state = sheetState,
                        anchors = anchors,
                        orientation = Orientation.Vertical,
                        enabled = (sheetSwipeEnabled),
                        resistance = null,
                )
                .semantics {
                    // Expand and collapse actions are offered only when the measured sheet height
                    // differs from the peek height, compared exactly in float pixels; a sheet
                    // exactly as tall as its peek exposes neither.
                    if (sheetPeekHeightPx != sheetOffset.value) {
                        // Only one action is exposed at a time: expand while collapsed, collapse
                        // in every other case, including Half_expanded.
                        if (scaffoldState.bottomSheetState.isCollapsed) {
                            expand {
                                // The action asks the state's confirmStateChange before animating
                                // and reports true whether or not the change was allowed.
                                if (scaffoldState.bottomSheetState.confirmStateChange(SheetValue.Expanded)) {
                                    scope.launch { scaffoldState.bottomSheetState.expand() }
                                }
                                true
                            }
                        } else {
                            collapse {
                                if (scaffoldState.bottomSheetState.confirmStateChange(SheetValue.Collapsed)) {
                                    scope.launch { scaffoldState.bottomSheetState.collapse() }
                                }
                                true
                            }
                        }
                    }
                }

        // Body and sheet are built as one lambda so the same tree can be shown directly or as the
        // drawer's content.
        val scaffoldBody: @Composable () -> Unit = {
            HorizontalBottomSheetScaffoldStack(body = {
                Column(
                        modifier = Modifier
                                .fillMaxSize()
                                .background(containerColor),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                ) {
                    // Bottom padding equal to the peek height lets content keep its end clear of
                    // the collapsed sheet.
                    topBar?.invoke(); content(PaddingValues(0.dp, 0.dp, 0.dp, sheetPeekHeight))
                }
            }, bottomSheet = {
                       Surface(
                               modifier = modifierForSheet
                                       .requiredHeightIn(min = sheetPeekHeight)
                                       .onGloballyPositioned {
                                           // Writing the measured height changes sheetOffset,
                                           // which recomposes this function with anchors built
                                           // from the real size; requiredHeightIn above keeps this
                                           // value at no less than the peek height.
                                           sheetOffset.value = it.size.height.toFloat();
                                       },
                               shape = sheetShape,
                               color = sheetContainerColor,
                               contentColor = sheetContentColor,
                               elevation = sheetElevation
                       ) {
                           // The sheet content is stacked top-down and start-aligned inside the
                           // surface, so its own height decides the measured sheet height.
                           Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                               sheetContent()
                           }
                       }
                   },
                    floatingActionButton = {
                        Box { floatingActionButton?.invoke() }
                    },
                    snackbarHost = {
                        Box { snackbarHost(scaffoldState.snackbarHostState) }
                    },
                    bottomSheetOffset = scaffoldState.bottomSheetState.offset,
                    fabPosition = floatingActionButtonPosition,)
        }

        // Without drawer content the drawer state and all drawer parameters go unused.
        if (drawerContent == null) {
            scaffoldBody()
        } else {
            ModalDrawer(
                    drawerContent = drawerContent,
                    drawerState = scaffoldState.drawerState,
                    gesturesEnabled = drawerGesturesEnabled,
                    drawerShape = drawerShape,
                    drawerElevation = drawerElevation,
                    drawerBackgroundColor = drawerBackgroundColor,
                    drawerContentColor = drawerContentColor,
                    scrimColor = scrimColor,
                    content = scaffoldBody,
            )
        }
    }
    // Keyed on Unit, so this runs once each time the scaffold enters composition and collapses the
    // sheet whatever value the sheet state started with, including one restored by
    // rememberSaveable.
    LaunchedEffect(Unit, block = {
        scope.launch {
            scaffoldState.bottomSheetState.collapse()
        }
    })
}

/** * Create and [remember] a [NaviScaffoldState].
 *
 * @param drawerState The state of the navigation drawer.
 * @param bottomSheetState The state of the persistent sheet.
 * @param snackbarHostState The state of the snackbar host.
 *
 */
@Suppress("StatefulComposableWithoutParameters", "StateFlowValueCalledInComposition")
@Composable
fun rememberLockableBottomSheetScaffoldState(drawerState: DrawerState = rememberDrawerState(
        DrawerValue.Closed
                                                                                   ),
        bottomSheetState: NaviBottomSheetState = rememberLockableBottomSheetState(SheetValue.Collapsed),
        snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
): NaviScaffoldState {
    // Keyed on all three states, so replacing any of them yields a new NaviScaffoldState, while
    // unchanged inputs return the same instance.
    return remember(drawerState, bottomSheetState, snackbarHostState) {
        NaviScaffoldState(drawerState, bottomSheetState, snackbarHostState)
    }
}

@Composable
fun rememberLockableBottomSheetState(initialValue: SheetValue,
                                     animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
                                     confirmStateChange: (SheetValue) -> Boolean = { true },
): NaviBottomSheetState {
    // Only animationSpec is a key: a new spec discards the stored state and starts again from
    // initialValue, while a changed initialValue or confirmStateChange alone keeps the existing
    // state. The saver carries the current value across recreation.
    return rememberSaveable(animationSpec,
                            saver = NaviBottomSheetState.Saver(animationSpec = animationSpec,
                                                          confirmStateChange = confirmStateChange)) {
        NaviBottomSheetState(initialValue = initialValue, animationSpec, confirmStateChange)
    }
}
