/*
 * Shows a horizontally draggable strip of three item slots (previous, focused, next) whose
 * positions and alphas come from a shared RgLayoutState. Each slot reports its measured width to
 * the state, and the focused slot feeds drag gestures into the state's draggable state. A snapshot
 * flow turns the state's offset into cross-fade alphas, so one slot fades in as another fades out.
 * When the item count shrinks, the focus is moved back one index.
 */
package drive.view.rg

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import app.bottomsheet.LocalDriveUIMode
import app.toast.toPx

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import kotlin.math.abs

/**
 * 横向拖动的列表：同时显示上一项、当前项和下一项
 */

@Composable
fun RGList(
    count: Int,
    state: RgLayoutState,
    item: @Composable (Int) -> Unit,
) {
    // Keyed on count, so the state's limit is updated each time the number of items changes.
    LaunchedEffect(count) {
        state.setMaxCount(count)
    }
    // 回退的时候
    val uiMode = LocalDriveUIMode.current
    // Kept across recompositions so the effect below can compare the new count with the one from
    // the previous run.
    val previousCount = remember {
        mutableStateOf(count)
    }
    LaunchedEffect(key1 = count, uiMode) {
        // Only a shrinking count moves the focus; a growing or unchanged count only records the
        // new value.
        if (count < previousCount.value) {
            val index = state.focusItemIndex - 1
            // Stepping back onto index 0 animates (with the current UI mode); any other target
            // index is snapped to without animation.
            if (index == 0) {
                state.animateToFirst(uiMode)
            } else {
                state.snapToIndex(index)
            }
        }
        // Updated after the check, so the next change is compared against this count.
        previousCount.value = count
    }

    BoxWithConstraints(
        modifier = Modifier.fillMaxWidth(),
    ) {
        val isPortrait = LocalDriveUIMode.current.isPortrait
        val maxWidthPx = maxWidth.toPx()
        val offsetPX = 12.dp.toPx()
        // Minimum landscape width for the rg slot: the expanded landscape width plus the
        // horizontal margin plus the same 12dp used as offsetPX.
        val maxWidthHorizontalPx = RG_LANDSCAPE_EXPAND_WIDTH.toPx() +
            RG_EXPAND_MARGIN_HORIZONTAL.toPx() +
            12.dp.toPx()
        // A new container width invalidates any width the state has cached, so it is cleared
        // whenever maxWidth changes.
        LaunchedEffect(key1 = maxWidth) {
            state.clearMaxWidth()
        }
        // 渐变
        val firstItemAlpha = remember {
            mutableStateOf(0f)
        }
        val ngItemAlpha = remember {
            mutableStateOf(1f)
        }
        val lastItemAlpha = remember {
            mutableStateOf(0f)
        }
        // Runs once for the composition; snapshotFlow emits again whenever offset or
        // focusItemIndex changes.
        LaunchedEffect(Unit) {
            snapshotFlow {
                state.offset to state.focusItemIndex
            }.onEach {
                val offset = it.first
                val focusIndex = it.second
                // A positive offset means the strip is being pulled toward the first slot; e.g.
                // offset 150 with firstItemWidth 300 gives fraction 0.5, so both slots are at half
                // alpha.
                if (offset > 0) {
                    val fraction = (abs(offset) / state.firstItemWidth).coerceIn(0f, 1f)
                    firstItemAlpha.value = fraction
                    ngItemAlpha.value = 1f - fraction
                    state.rgAlpha = firstItemAlpha.value
                } else if (offset < 0) {
                    val fraction = (abs(offset) / state.focusItemWidth).coerceIn(0f, 1f)
                    ngItemAlpha.value = 1f - fraction
                    lastItemAlpha.value = fraction
                    state.rgAlpha = ngItemAlpha.value
                } else {
                    firstItemAlpha.value = 0f
                    ngItemAlpha.value = 1f
                    lastItemAlpha.value = 0f
                    // At rest all slots reset, and rgAlpha is fully opaque only when the focus
                    // sits on index 0.
                    state.rgAlpha = if (focusIndex == 0) 1f else 0f
                }
            }.launchIn(this)
        }
        Box(
            modifier = Modifier
                .onSizeChanged {
                    // In portrait every slot is the full container width; in landscape it is the
                    // measured width plus the 12dp gap.
                    state.setFirstItemWidth(
                        if (isPortrait) {
                            maxWidthPx
                        } else {
                            it.width + offsetPX
                        }
                    )
                    // The rg width is reported from this slot only while focus is on index 1, and
                    // from the focused slot only while focus is on index 0.
                    if (state.focusItemIndex == 1 ) {
                        if (isPortrait) {
                            // 全屏不需要偏移
                            state.setRgWidthIfPortrait(maxWidthPx)
                        } else {
                            // 直接取这个宽度 ，如果不够RG预览
                            val maxW = maxOf(it.width.toFloat(), maxWidthHorizontalPx)
                            state.setRgWidthIfLandScape(
                                maxW + offsetPX
                            )
                        }
                    }
                }
                .offset {
                    // Placed to the left of the focused slot by firstItemOffset, and moved by the
                    // same drag offset.
                    val offset = state.offset - state.firstItemOffset
                    IntOffset(offset.toInt(), 0)
                }
                .graphicsLayer {
                    // ModulateAlpha applies the alpha to each draw call without an offscreen
                    // layer.
                    compositingStrategy = CompositingStrategy.ModulateAlpha
                    alpha = firstItemAlpha.value
                },
            contentAlignment = Alignment.TopStart
        ) {
            item.invoke(state.firstItemIndex)
        }

        // Dragging is disabled on index 0 unless preview is enabled.
        val draggable = state.isPreviewEnable || state.focusItemIndex != 0
        Box(
            modifier = Modifier
                .onSizeChanged {
                    state.setFocusItemWidth(
                        if (isPortrait) {
                            maxWidthPx
                        } else {
                            it.width + offsetPX
                        }
                    )
                    if (state.focusItemIndex == 0) {
                        if (isPortrait) {
                            // 全屏不需要偏移
                            state.setRgWidthIfPortrait(maxWidthPx)
                        } else {
                            // 直接取这个宽度 ，如果不够RG预览
                            val maxW = maxOf(it.width.toFloat(), maxWidthHorizontalPx)
                            state.setRgWidthIfLandScape(
                                maxW + offsetPX
                            )
                        }
                    }
                }
                .draggable(
                    state = state.draggableState,
                    orientation = Orientation.Horizontal,
                    enabled = draggable && !state.isAnimatingNext,
                    startDragImmediately = state.isAnimating,
                    onDragStarted = { offset ->
                        launch {
                            // The start and stop handlers are launched in the gesture's coroutine
                            // scope, so the callback returns without waiting for the state's work.
                            state.onDragStart()
                        }
                    },
                    onDragStopped = { velocity ->
                        launch {
                            state.onDragEnd(velocity)
                        }
                    })
                .offset {
                    IntOffset(state.offset.toInt(), 0)
                }
                .graphicsLayer {
                    compositingStrategy = CompositingStrategy.ModulateAlpha
                    alpha = ngItemAlpha.value
                },
            contentAlignment = Alignment.TopStart
        ) {
            item.invoke(state.focusItemIndex)
        }

        Box(
            modifier = Modifier
                .onSizeChanged {
                    state.setThirdItemWidth(
                        if (isPortrait) {
                            maxWidthPx
                        } else {
                            it.width + offsetPX
                        }
                    )
                }
                .offset {
                    // Placed to the right of the focused slot by lastItemOffset, and moved by the
                    // same drag offset.
                    IntOffset((state.offset.toInt() + state.lastItemOffset).toInt(), 0)
                }
                .graphicsLayer {
                    compositingStrategy = CompositingStrategy.ModulateAlpha
                    alpha = lastItemAlpha.value
                },
            contentAlignment = Alignment.TopStart
        ) {
            item.invoke(state.lastItemIndex)
        }
    }
}
