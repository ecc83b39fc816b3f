/*
 * Draws the collapsed summary of the driving bottom panel: a refresh button, an arrival clock with
 * the remaining distance, a menu button, and a route progress bar below them. BottomEstimateScreen
 * picks a layout from the state holder's uiModel. BottomEstimateContent combines a ticker with the
 * remaining seconds through formatRemainClock to get the arrival clock, then lowers its font sizes
 * one step per layout pass until the line fits. Taps go out as ScreenAction.RoutePanelAction
 * values through driveAction, and the holder's bottomSheetState sets the progress bar's horizontal
 * padding.
 */
package drive.view.bottom

import app.drive.model.ScreenAction
import app.drive.model.RemainTime
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.res.painterResource
import androidx.compose.material3.Text
import androidx.lifecycle.Lifecycle
import app.bottomsheet.DRIVE_BOTTOM_SHEET_HANDLE_HEIGHT
import bottomsheet.DriveBottomSheetValue
import compose.extension.noRippleSingleClickable
import app.route5.toDistStrSet
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.drive.theme2.rememberLifecycleEvent
import res.R
import navi.drive.progress.RouteProgressBar
import ui.compose.screen.Shimmer
import app.toast.toTextDp
import app.drive.theme.navi_24B
import app.drive.theme.navi_gray700
import app.drive.theme.navi_gray900
import app.drive.theme.navi_white
import app.drive.theme.pretendardFamily
import app.navi.route.tickerFlow
import app.progress.BottomProgressState
import java.util.Calendar
import java.util.Locale
import kotlin.time.Duration.Companion.seconds

@Composable
fun BottomEstimateScreen(
    stateHolder: EstimateBottomStateHolder,
    isPortrait: Boolean,
    isNightMode: Boolean,
    isLowVision: Boolean,
    driveAction: (ScreenAction.RoutePanelAction) -> Unit
) {
    // Empty reserves height, Data draws the full panel, and any other state draws nothing.
    when(val uiModel = stateHolder.uiModel.value) {
        is BottomProgressState.Empty -> {
            // Keeps a fixed 108dp of height in place while there is no estimate data to show.
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(108.dp))
        }
        is BottomProgressState.Data -> {
            // Taps on the panel area are reported as OnClickEstimateArea; the refresh, menu and
            // progress icon taps send their own actions.
            val onClick = { driveAction(ScreenAction.RoutePanelAction.OnClickEstimateArea) }
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .noRippleSingleClickable(onClick = onClick)
            ) {
                // Captured so BottomEstimateContent can key its font shrinking on the available
                // width and start over when that width changes.
                val maxWidth = maxWidth
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // In portrait the row height is the collapse height minus the sheet handle
                    // height; in landscape it takes its tallest child's intrinsic height, so the
                    // buttons' fillMaxHeight matches the text column.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .then(
                                if(isPortrait) Modifier
                                        .height(COMPACT_BOTTOM_COLLAPSE_HEIGHT - DRIVE_BOTTOM_SHEET_HANDLE_HEIGHT)
                                else Modifier.height(IntrinsicSize.Max)
                            ),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        BottomRefreshButton(
                            modifier = Modifier.fillMaxHeight(),
                            isNightMode = isNightMode,
                            onClick = { driveAction(ScreenAction.RoutePanelAction.OnClickRefresh) }
                        )
                        // weight(1f) gives the text all the width left between the two buttons.
                        BottomEstimateContent(
                            modifier = Modifier.weight(1f),
                            isPortrait = isPortrait,
                            isLowVision = isLowVision,
                            isNightMode = isNightMode,
                            estimate = uiModel,
                            maxWidth = maxWidth
                        )
                        BottomMenuButton(
                            modifier = Modifier.fillMaxHeight(),
                            isNightMode = isNightMode,
                            isNew = uiModel.isNew,
                            onClick = { driveAction(ScreenAction.RoutePanelAction.OnClickMenu) }
                        )
                    }
                    // Horizontal padding shrinks from 50dp to 30dp as the bottom sheet expands
                    val progressPadding by remember {
                        // derivedStateOf reads the sheet progress but only triggers recomposition
                        // when the resulting Dp changes.
                        derivedStateOf {
                            val progress = stateHolder.bottomSheetState.progress
                            var horizontalPadding = 50.dp
                            val minPadding = 30.dp
                            if (progress.from == DriveBottomSheetValue.Collapsed && progress.to == DriveBottomSheetValue.Expanded) {
                                // Collapsed to Expanded at fraction 0.5 gives 50 - 20 × 0.5 =
                                // 40dp; max keeps the result at 30dp or more even if fraction
                                // passes 1.
                                horizontalPadding = max(minPadding, horizontalPadding - (horizontalPadding - minPadding) * progress.fraction)
                            } else if (progress.from == DriveBottomSheetValue.Expanded && progress.to == DriveBottomSheetValue.Collapsed) {
                                // Reversed direction, so fraction 0.25 gives 50 - 20 × 0.75 =
                                // 35dp. Settled Expanded gives 30dp, and any other pair, such as
                                // Collapsed to Collapsed, keeps 50dp.
                                horizontalPadding = max(minPadding, horizontalPadding - (horizontalPadding - minPadding) * (1 - progress.fraction))
                            } else if (progress.from == DriveBottomSheetValue.Expanded && progress.to == DriveBottomSheetValue.Expanded) {
                                horizontalPadding = minPadding
                            }
                            horizontalPadding
                        }
                    }
                    Box(Modifier.fillMaxWidth().height(42.dp).padding(horizontal = progressPadding), contentAlignment = Alignment.TopStart) {
                        // The bar needs a non-null progress model with a positive total distance;
                        // otherwise a shimmer fills the same 42dp box.
                        if (uiModel.progressModel != null && uiModel.progressModel.totalDistance > 0) {
                            val totalDist = uiModel.progressModel.totalDistance
                            val shortDist = totalDist < 10000
                            // Gets the sheet state as well, and reports a tapped icon as
                            // OnClickIcon with the value the bar passes back.
                            RouteProgressBar(modifier = Modifier.fillMaxSize(),
                                bottomSheetState = stateHolder.bottomSheetState,
                                totalDistance = uiModel.progressModel.totalDistance,
                                links = uiModel.progressModel.progressLinks,
                                carIcon = uiModel.progressModel.carIcon,
                                icons = uiModel.progressModel.icons,
                                cornerRadius = 10.dp,
                                barHeight = 6.dp,
                                onSelectIcon = { driveAction(ScreenAction.RoutePanelAction.OnClickIcon(it)) }
                            )
                        } else {
                            Shimmer(Modifier.fillMaxSize(), isDark = isNightMode)
                        }
                    }
                }
            }
        }
        else -> {}
    }
}

@Composable
private fun BottomEstimateContent(
    modifier: Modifier,
    isPortrait: Boolean,
    isLowVision: Boolean,
    isNightMode: Boolean,
    estimate: BottomProgressState.Data,
    maxWidth: Dp
) {
    // Landscape adds 4dp of top padding to line up with the extra line below.
    Column(
        modifier = modifier.then(
            if(isPortrait) Modifier else Modifier.padding(top = 4.dp)
        ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // Stays null until the combined flow first emits, so the time spans add no text before
            // then.
            var remainTimeSeconds by remember { mutableStateOf<Pair<String, String>?>(null) }

            // rememberUpdatedState lets the long-running effect see new remaining times through
            // snapshotFlow without restarting.
            val remainTime by rememberUpdatedState(estimate.estimateData.remainTime)
            // The effect is in composition only while the reported event is ON_RESUME; when the
            // event changes it leaves, and its scope, along with the launchIn job, is cancelled.
            // On the next resume it starts again.
            if (rememberLifecycleEvent() == Lifecycle.Event.ON_RESUME) {
                LaunchedEffect(Unit) {
                    // combine emits once both flows have a value and again whenever either one
                    // emits, so the clock is refreshed on each tick and on each new remaining
                    // time.
                    combine(
                        tickerFlow(3.seconds).map { System.currentTimeMillis() / 1000L },
                        snapshotFlow { remainTime }
                    ) { curTimeSec, remainTimeSec -> formatRemainClock(curTimeSec, remainTimeSec) }
                        .onEach { remainTimeSeconds = it }
                        .launchIn(this)
                }
            }
            // The distance is split only when it changes; the first part is shown large and the
            // second part smaller.
            val remainDistance = remember(estimate.estimateData.remainDistance) {
                estimate.estimateData.remainDistance.toDistStrSet()
            }
            // Amount subtracted from the font sizes until the text fits on one line
            var textSize by remember(maxWidth, isLowVision) { mutableFloatStateOf(0f) }

            // Base sizes are 16/24/24/18, or 18/28/28/20 for low vision, each lowered by textSize;
            // for example, textSize 2 gives 14/22/22/16.
            val remainStr = buildAnnotatedString {
                withStyle(SpanStyle(fontSize = ((if (isLowVision) 18 else 16) - textSize).toTextDp())) {
                    append(remainTimeSeconds?.first?.let { "$it " } ?: "")
                }
                withStyle(SpanStyle(fontSize = ((if (isLowVision) 28 else 24) - textSize).toTextDp())) {
                    append(remainTimeSeconds?.second?.let { "$it " } ?: "")
                }
                // Two spaces separate the arrival clock from the distance.
                append("  ")
                withStyle(SpanStyle(fontSize = ((if (isLowVision) 28 else 24) - textSize).toTextDp())) {
                    append(remainDistance.first)
                }
                withStyle(SpanStyle(fontSize = ((if (isLowVision) 20 else 18) - textSize).toTextDp())) {
                    append(remainDistance.second)
                }
            }
            // Text is drawn only once its size has settled
            var drawContent by remember(maxWidth, isLowVision) { mutableStateOf(false) }
            Text(text = remainStr,
                modifier = Modifier
                    .fillMaxWidth()
                    .drawWithContent {
                        // Hides the layouts made while the size is still being lowered, so the
                        // user never sees the clipped text.
                        if (drawContent) {
                            drawContent()
                        }
                    },
                color = if (isNightMode) navi_white else navi_gray900,
                fontStyle = null,
                fontWeight = null,
                fontSize = TextUnit.Unspecified,
                textAlign = TextAlign.Center,
                maxLines = 1,
                onTextLayout = { layout ->
                    if (textSize >= 5f) {
                        // Caps shrinking at 5 steps, after which the text is drawn even if it
                        // still overflows; for example, the 24 base drops no lower than 19.
                        drawContent = true
                    } else if (layout.hasVisualOverflow) {
                        // Raising textSize rebuilds remainStr, which causes a new layout and
                        // another call here, so this repeats until the text fits or the cap is
                        // hit. The value is reset only when maxWidth or isLowVision changes, so it
                        // can shrink further later but never grows back.
                        textSize += 1f
                    } else {
                        drawContent = true
                    }
                },
                style = navi_24B.copy(
                    fontFamily = pretendardFamily,
                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                )
                )
        }
        // Landscape adds a second line with the remaining duration from
        // RemainTime.remainDetailTime, followed by the suffix 남음; it is recomputed only when
        // remainTime changes.
        if (!isPortrait) {
            val remainTime = remember(estimate.estimateData.remainTime) {
                RemainTime.remainDetailTime(estimate.estimateData.remainTime).value
            }
            Text(
                text = "$remainTime 남음",
                maxLines = 1,
                style = TextStyle(
                    color = if (isNightMode) navi_white else navi_gray700,
                    fontSize = (if (isLowVision) 18f else 16f).toTextDp(),
                    fontWeight = FontWeight.Medium,
                    fontFamily = pretendardFamily
                )
            )
        }
    }
}

@Composable
private fun BottomMenuButton(
    modifier: Modifier,
    isNightMode: Boolean,
    isNew: Boolean,
    onClick: () -> Unit
) {
    // The clickable comes before the padding, so the padded area also takes taps; the 10/16
    // padding mirrors the refresh button's 16/10.
    Box(
        modifier = modifier
            .noRippleSingleClickable(onClick = onClick)
            .padding(start = 10.dp, end = 16.dp)
            .semantics { role = Role.Button },
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(
                if (isNightMode) {
                    // Night mode uses the _n drawables, and isNew picks the variant with the new
                    // mark.
                    if (isNew) R.drawable.ic_drive_menu_new_n else R.drawable.ic_drive_menu_n
                } else {
                    if (isNew) R.drawable.ic_drive_menu_new else R.drawable.ic_drive_menu
                }
            ),
            contentDescription = "메뉴",
            modifier = Modifier
                .align(Alignment.Center)
                .size(24.dp)
        )
    }
}

@Composable
private fun BottomRefreshButton(
    modifier: Modifier,
    isNightMode: Boolean,
    onClick: () -> Unit
) {
    // Kept across recompositions; the angle is read inside graphicsLayer, so spinning updates only
    // the layer's rotation and does not recompose.
    val angle = remember { Animatable(initialValue = 0f) }
    val scope = rememberCoroutineScope()
    fun rotate() {
        scope.launch {
            // Snapping to 0 first makes each click do a full 360° turn over 400 ms at constant
            // speed, even after an earlier spin ended at 360 or is still running.
            angle.snapTo(0f)
            angle.animateTo(360f, tween(400, easing = LinearEasing))
        }
    }
    Box(
        modifier = modifier
            .noRippleSingleClickable(throttleMillis = 1000) {
                // The spin starts before the refresh action is sent, and both happen on each click
                // the clickable accepts under its 1000 ms throttle.
                rotate()
                onClick()
            }
            .padding(start = 16.dp, end = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(
                if (isNightMode) R.drawable.ic_drive_refresh_n else R.drawable.ic_drive_refresh
            ),
            contentDescription = "경로 새로고침",
            modifier = Modifier
                .align(Alignment.Center)
                .size(24.dp)
                .graphicsLayer {
                    rotationZ = angle.value
                }
                .semantics { role = Role.Button }
        )
    }
}

/**
 * Turns the current epoch seconds plus the remaining seconds into a 오전 or 오후 marker and a 12-hour
 * clock. For example, an arrival at 14:05 local time gives HOUR_OF_DAY 14, so 오후, and HOUR 2, so
 * 02:05.
 */
private fun formatRemainClock(curTimeSec: Long, remainTimeSec: Int): Pair<String, String> {
    Calendar.getInstance(Locale.KOREA).let { calendar ->
        calendar.timeInMillis = (curTimeSec + remainTimeSec) * 1000
        val marker =
            if (calendar.get(Calendar.HOUR_OF_DAY) < 12) "오전"
            else "오후"
        // Calendar.HOUR is 0 at midnight and at noon; both show as 12, so 00:30 becomes 오전 12:30.
        val hour = calendar.get(Calendar.HOUR).let {
            if (it == 0) return@let 12 else return@let it
        }
        return Pair(
            marker,
            String.format(
                Locale.getDefault(), "%02d:%02d",
                hour,
                calendar.get(Calendar.MINUTE)
            )
        )
    }
}
