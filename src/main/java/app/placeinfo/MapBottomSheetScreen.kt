package app.placeinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import app.map.place.MapViewModel

/**
 * The map bottom sheet: a drag handle, the body of PlaceInfoViewModel.sheetContent and its menu.
 * Collapsed, the body takes sheetState.bodyContentHeight; expanded, the whole height. Dragging
 * down a collapsed sheet closes it and clears the selected pin from the map.
 */
@Composable
fun MapBottomSheetScreen(
    modifier: Modifier,
    viewModel: PlaceInfoViewModel,
    mapViewModel: MapViewModel,
) {
    val state = viewModel.sheetState
    val content = viewModel.sheetContent
    val expanded = viewModel.sheetValue == BottomSheetValue.Expanded
    Box(modifier = modifier, contentAlignment = Alignment.BottomCenter) {
        val sheetModifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(Color.White)
        Column(modifier = if (expanded) sheetModifier.fillMaxHeight() else sheetModifier) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .pointerInput(state.gestureEnable, expanded) {
                        if (!state.gestureEnable) return@pointerInput
                        var dragged = 0f
                        detectVerticalDragGestures(
                            onDragStart = { dragged = 0f },
                            onDragEnd = {
                                when {
                                    dragged < 0f -> viewModel.expand()
                                    expanded -> viewModel.collapse()
                                    dragged > 0f -> {
                                        viewModel.hideBottomSheet()
                                        mapViewModel.removePinMarkersIf { it.isSelected }
                                    }
                                }
                            },
                            onVerticalDrag = { _, amount -> dragged += amount },
                        )
                    }
                    .clickable { if (expanded) viewModel.collapse() else viewModel.expand() }
            ) {
                MapBottomSheetComposables.lambda1()
            }
            val bodyModifier = when {
                expanded -> Modifier.fillMaxWidth().weight(1f)
                state.bodyContentHeight > 0f -> Modifier.fillMaxWidth().height(state.bodyContentHeight.dp)
                else -> Modifier.fillMaxWidth()
            }
            Box(modifier = bodyModifier) {
                content.bodyScreen?.invoke()
            }
            if (state.showMenu) {
                content.menuScreen?.invoke()
            }
        }
    }
}

/**
 * The drag handle at the top of the sheet: a short grey bar centred in modifier.
 */
@Composable
fun ScrollerView(modifier: Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Box(
            modifier = Modifier
                .width(36.dp)
                .height(4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(Color(0xFFDCDDDF))
        )
    }
}
