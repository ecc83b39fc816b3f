/*
 * Draws one search filter as a clickable box in which a TooltipIcon Android view is overlaid by a
 * bottom-left row with the filter's optional icon and text. Both the box and the view take their
 * minimum size from sizeState, and each measured size change is written back to it, so the next
 * composition uses the last recorded size as the minimum. A click anywhere in the box passes the
 * filter to onSlotClick.
 */
package vertical.common.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.design.typography.body2Bold
import app.toast.toDp
import androidx.compose.material.Text
import search.ui.SearchFilter
import search.ui.SearchFilterSlot

class SearchFilterItemContent(
    private val modifier: Modifier,
    private val sizeState: MutableState<IntSize>,
    private val onSlotClick: ((SearchFilterSlot) -> Unit),
    private val filter: SearchFilter,
) {
    @Composable
    operator fun invoke() {
        Box(
            modifier = modifier
                .sizeIn(
                    minWidth = sizeState.value.width.toDp(),
                    minHeight = sizeState.value.height.toDp(),
                )
                .onSizeChanged(
                    remember<(IntSize) -> Unit> {
                        {
                            // remember keeps one callback instance across recompositions; it
                            // stores the measured size in pixels, which the next composition
                            // converts with toDp into the minimum width and height.
                            sizeState.value = it
                        }
                    }
                )
                .singleClickable(
                    onClick = { onSlotClick.invoke(filter) },
                ),

            contentAlignment = Alignment.TopStart
        ) {
            // The factory runs only when the view is first created and there is no update block,
            // so the TooltipIcon is built from the filter given at that time.
            AndroidView(
                factory = { TooltipIcon(it, filter) },
                modifier = Modifier.sizeIn(
                    minWidth = sizeState.value.width.toDp(),
                    minHeight = sizeState.value.height.toDp(),
                )
            )
            // Declared after the AndroidView, so it is drawn on top of it, pinned to the box's
            // bottom-left corner.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(top = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                filter.tooltip.icRes?.let {
                    androidx.compose.foundation.Image(
                        painter = painterResource(it),
                        contentDescription = "",
                        modifier = Modifier.padding(start = 8.dp, end = 8.dp)
                    )
                }
                val text = filter.tooltip.text
                val textColor = filter.tooltip.textColor
                // Text appears only when both text and colour are set; otherwise the row holds at
                // most the icon.
                if (text != null && textColor != null) {
                    Text(
                        text = text,
                        modifier = Modifier.padding(end = 14.dp),
                        color = textColor,
                        style = body2Bold
                    )
                }
            }
        }
    }
}
