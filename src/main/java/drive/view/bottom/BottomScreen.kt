/*
 * Renders the drive screen's bottom sheet from an EstimateBottomStateHolder, turning its
 * visibility, drag and progress state into sheet animation, fade, width and horizontal padding. A
 * change in visibility animates the sheet between Collapsed and Gone and fades its alpha, both
 * over 300 ms. A drag that fully reaches Collapsed or Expanded is reported through driveAction.
 * Two progress collectors move the remembered padding between 12dp and 0dp, and the landscape
 * widths computed here are written back into the holder.
 */
package drive.view.bottom

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.min
import app.bottomsheet.DriveBottomSheet
import app.bottomsheet.SheetValue
import app.bottomsheet.localDriveScreenSize
import app.bottomsheet.localDriveUIMode
import app.bottomsheet.getNotInterceptChildViewNestedScrollConnection
import app.design.typography.neutral2_dark
import app.design.typography.neutral4
import app.toast.toDp
import app.drive.model.ScreenAction
import app.drive.theme.navi_gray900
import app.drive.theme.navi_white
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn

internal val EXPAND_BOTTOM_HORIZONTAL_PADDING = 0.dp
internal val COLLAPSE_BOTTOM_HORIZONTAL_PADDING = 12.dp
internal val COMPACT_BOTTOM_COLLAPSE_HEIGHT = 58.dp

@Composable
internal fun DriveBottomScreen(stateHolder: EstimateBottomStateHolder, bottom: Dp, driveAction: (ScreenAction) -> Unit) {
  val screenModel = localDriveScreenSize.current
  val screenWidth = screenModel.width.toDp()
  val isPortrait = localDriveUIMode.current.isPortrait
  val naviDriveScrollState = rememberScrollState()
  val visibleState = stateHolder.isVisible.value
  // Keyed on the visibility flag, so each toggle restarts the sheet animation and cancels any
  // earlier one.
  LaunchedEffect(visibleState) {
    stateHolder.bottomSheetState.animateTo(
      targetValue = if (stateHolder.isVisible.value) SheetValue.Collapsed else SheetValue.Gone,
      animationSpec = tween(300)
    )
  }
  val isLowVisionMode = stateHolder.isLowVision.value
  val isNightMode = stateHolder.isNightMode.value
  val compact = stateHolder.isCompact.value
  // Keyed on orientation, so after a rotation the padding restarts from the sheet's current value:
  // 0dp when Expanded, otherwise 12dp.
  val collapseHorizontalState = remember(isPortrait) {
    mutableStateOf(
      when {
        stateHolder.bottomSheetState.currentValue == SheetValue.Expanded -> EXPAND_BOTTOM_HORIZONTAL_PADDING
        else -> COLLAPSE_BOTTOM_HORIZONTAL_PADDING
      }
    )
  }
  // Clamps 35% of the screen width to the range 336 to 440dp. For example, 1000dp gives 350dp,
  // 800dp gives 280dp and is raised to 336dp, and 1400dp gives 490dp and is lowered to 440dp.
  val landscapeCollapseWidth = max(336.dp, min(440.dp, screenWidth * 0.35f))
  // Adds the 12dp collapse padding on each side, so a 350dp collapse width gives 374dp.
  val landscapeExpandWidth = COLLAPSE_BOTTOM_HORIZONTAL_PADDING * 2 + landscapeCollapseWidth
  LaunchedEffect(landscapeCollapseWidth, landscapeExpandWidth) {
    stateHolder.landscapeCollapseWidth.value = landscapeCollapseWidth
    stateHolder.landscapeExpandWidth.value = landscapeExpandWidth
  }
  // snapshotFlow only emits when the value changes, so the detail body scrolls back to the top
  // once each time the sheet settles at Collapsed.
  LaunchedEffect(stateHolder.bottomSheetState) {
    snapshotFlow { stateHolder.bottomSheetState.currentValue }
      .filter { it == SheetValue.Collapsed }
      .collectLatest { naviDriveScrollState.scrollTo(0) }
  }
  // True only when progress has reached exactly 1 while the sheet is being dragged or animating
  // from a drag. An animateTo call alone does not set it.
  val fullyDragged = with(stateHolder.bottomSheetState) { progress.fraction == 1f && (isAnimatingByDragging() || isDragging()) }
  val dragTarget = stateHolder.bottomSheetState.targetValue
  LaunchedEffect(fullyDragged, dragTarget) {
    takeIf { fullyDragged } ?: return@LaunchedEffect
    // Only Collapsed and Expanded produce an action. Gone and HalfExpand report nothing.
    when (dragTarget) {
      SheetValue.Collapsed -> driveAction(ScreenAction.RoutePanelAction.OnCollapseByUserAction)
      SheetValue.Expanded -> driveAction(ScreenAction.RoutePanelAction.OnExpandByUserAction)
      SheetValue.Gone -> Unit
      SheetValue.HalfExpand -> Unit
    }
  }
  // Shrink the horizontal padding while the sheet moves towards Expanded
  LaunchedEffect(isPortrait) {
    // Runs while the padding is not yet 0dp and the sheet heads to Expanded. A fraction of 0.25
    // gives 12 - 3 = 9dp. Once the padding reaches 0dp, the first filter stops further updates.
    snapshotFlow { stateHolder.bottomSheetState.progress }
      .filter { collapseHorizontalState.value != EXPAND_BOTTOM_HORIZONTAL_PADDING }
      .filter { it.to == SheetValue.Expanded }
      .flowOn(Dispatchers.Default)
      .collectLatest { collapseHorizontalState.value = COLLAPSE_BOTTOM_HORIZONTAL_PADDING - COLLAPSE_BOTTOM_HORIZONTAL_PADDING * it.fraction }
  }
  // Grow the horizontal padding back while the sheet moves towards Collapsed
  LaunchedEffect(isPortrait) {
    // A fraction of 0.5 gives 6dp. Updates stop once the padding is back at 12dp.
    snapshotFlow { stateHolder.bottomSheetState.progress }
      .filter { collapseHorizontalState.value != COLLAPSE_BOTTOM_HORIZONTAL_PADDING }
      .filter { it.to == SheetValue.Collapsed }
      .flowOn(Dispatchers.Default)
      .collectLatest { collapseHorizontalState.value = COLLAPSE_BOTTOM_HORIZONTAL_PADDING * it.fraction }
  }
  // Fades the sheet from 0 to 1 in step with the 300 ms sheet animation above. It is read inside
  // graphicsLayer, so only the draw phase uses it.
  val animateFloatAsState by animateFloatAsState(
    targetValue = if (stateHolder.isVisible.value) 1f else 0f,
    animationSpec = tween(300),
    label = ""
  )
  val autoSheetModifier = Modifier.graphicsLayer { this.alpha = animateFloatAsState }
  // In landscape the width is fixed first and then padded inside. The content is 374 - 24 = 350dp
  // when collapsed, which equals the collapse width, and the full 374dp when expanded. The timeout
  // reports only while the sheet is expanded.
  DriveBottomSheet(
    modifier = autoSheetModifier,
    sheetState = stateHolder.bottomSheetState,
    contentModifier = if (isPortrait) Modifier
      .padding(horizontal = collapseHorizontalState.value)
      .fillMaxWidth()
    else Modifier
      .width(landscapeExpandWidth)
      .padding(horizontal = collapseHorizontalState.value),
    bottomSafeArea = bottom,
    peekHeight = if (compact) COMPACT_BOTTOM_COLLAPSE_HEIGHT else null,
    nestedScrollConnection = getNotInterceptChildViewNestedScrollConnection(),
    containerColor = if (!isLowVisionMode && !isNightMode) navi_white else navi_gray900,
    contentColor = if (!isNightMode && !isLowVisionMode) neutral4 else neutral2_dark,
    paddingValues = stateHolder.bottomSheetState.currentValue == SheetValue.Expanded,
    timeoutDurationMillis = 10000,
    onTimeout = { if (stateHolder.bottomSheetState.isExpanded()) driveAction(ScreenAction.RoutePanelAction.OnTimeOut) },
    headerContent = { BottomEstimateScreen(stateHolder, compact, isLowVisionMode || isNightMode, isLowVisionMode, driveAction) },
    bodyModel = { _, _ -> BottomDetailScreen(stateHolder, naviDriveScrollState, isLowVisionMode || isNightMode, driveAction) }
  )
}
