package app.tooltip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import renbeza.button.RenbezaButtons

@Preview
@Composable
private fun RenbezaBlueTooltipPreview() {
    @Composable
    fun PreviewBlueTooltip(anchor: RenbezaTooltipDefaults.TooltipAnchorPosition) {
        Column(
            modifier = Modifier.padding(5.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            RenbezaBlueTooltip(anchor) {
                // The fixed 100dp width forces line wrapping, which Justify needs before it has
                // any visible effect.
                Text(
                    text = "Tooltip",
                    style = RenbezaTypography.Small12pxRegular,
                    color = RenbezaTheme.colorScheme.mainWhite,
                    modifier = Modifier
                        .padding(horizontal = 8.dp, vertical = 8.dp)
                        .width(100.dp),
                    textAlign = TextAlign.Justify
                )
            }
            // Labels each sample with the anchor position it shows.
            Text(
                text = anchor.name,
                fontSize = 8.sp
            )
        }
    }

    RenbezaTheme {
        Column {
            // Draws one tooltip per enum value, so any new anchor position appears here without
            // changes.
            RenbezaTooltipDefaults.TooltipAnchorPosition.values().forEach { anchor ->
                PreviewBlueTooltip(anchor)
            }
        }
    }
}

@Preview
@Composable
private fun RenbezaTooltipPreview() {
    RenbezaTheme {
        RenbezaBlueTooltip(RenbezaTooltipDefaults.TooltipAnchorPosition.TOP_CENTER) {
            Text(
                text = "Tooltip",
                style = RenbezaTypography.Small12pxRegular,
                color = RenbezaTheme.colorScheme.mainWhite,
                modifier = Modifier.padding(8.dp)
            )
        }
    }
}

@Preview
@Composable
private fun TooltipAnimatedPopupPreview() {
    var anchorVisible by remember {
        mutableStateOf(false)
    }
    // The rectangle stays zero-sized at the origin until the button's first onGloballyPositioned
    // callback.
    var anchorBoundsInRoot by remember {
        mutableStateOf(Rect(0f, 0f, 0f, 0f))
    }
    RenbezaTheme {
        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            RenbezaButtons.PrimaryH52(
                { anchorVisible = !anchorVisible },
                Modifier.onGloballyPositioned { coordinates -> anchorBoundsInRoot = coordinates.boundsInRoot() }.align(Alignment.Center)
            ) {
                Text("Show Popup")
            }
        }

        RenbezaBlueTooltipAnimatedPopup(
            anchorVisible,
            { anchorBoundsInRoot },
            Alignment.BottomEnd,
            RenbezaTooltipDefaults.TooltipAnchorPosition.TOP_RIGHT
        ) {
            Text(
                text = "Regardless of the anchor or content" +
                        "alignment, this popup will always align its" +
                        "content to the center of the anchor. That is," +
                        "the top-left corner of the anchor is (-width/2," +
                        "-height/2) from the top-left corner of the popup.",
                style = RenbezaTypography.Small12pxRegular,
                color = RenbezaTheme.colorScheme.mainWhite,
                modifier = Modifier
                    .width(200.dp)
                    .padding(8.dp),
            )
        }
    }
}

@Preview
@Composable
private fun TooltipWithListPreview() {
    // The tooltip is shown only while the item at index 6 is among the visible items.
    // See [LazyListLayoutInfo.visibleItemsInfo] for what counts as visible.
    val lazyListState = rememberLazyListState()
    // derivedStateOf recomposes readers only when the Boolean flips, not on every layout pass
    // while scrolling changes layoutInfo.
    val isSixthItemVisible by remember {
        derivedStateOf {
            lazyListState.layoutInfo.visibleItemsInfo
                .any { itemInfo -> itemInfo.index == 6 }
        }
    }
    // The anchor rectangle is zero-sized at the origin until item 6 is first positioned.
    var sixthItemBoundsInRoot by remember {
        mutableStateOf(Rect(0f, 0f, 0f, 0f))
    }
    RenbezaTheme {
        LazyColumn(
            state = lazyListState,
            modifier = Modifier.fillMaxSize(),
        ) {
            // Keying by the item value keeps each row's identity stable, so index 6 always refers
            // to "Item #6".
            items(15, key = { item -> item }) { item ->
                Text(
                    text = "Item #$item",
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth().let { modifier ->
                            if (item == 6) {
                                // Only item 6 reports its bounds, so the other rows never
                                // overwrite the anchor rectangle. Once it scrolls off, the last
                                // reported bounds stay in place, and the tooltip is hidden by
                                // isSixthItemVisible instead.
                                modifier.onGloballyPositioned { coordinates ->
                                    sixthItemBoundsInRoot = coordinates.boundsInRoot()
                                }
                            } else {
                                modifier
                            }
                        }
                )
            }
        }

        RenbezaBlueTooltipPopup(
            isSixthItemVisible,
            { sixthItemBoundsInRoot },
            Alignment.BottomCenter,
            RenbezaTooltipDefaults.TooltipAnchorPosition.TOP_CENTER
        ) {
            Text(
                text = "HerepputTextAnnotion",
                style = RenbezaTypography.Small12pxRegular,
                color = RenbezaTheme.colorScheme.mainWhite,
                modifier = Modifier
                    .width(100.dp)
                    .padding(8.dp),
            )
        }
    }
}
