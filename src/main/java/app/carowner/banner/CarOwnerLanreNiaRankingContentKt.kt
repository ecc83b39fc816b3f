/*
 * Builds the car sales ranking section as entries added to an enclosing LazyColumn, choosing what
 * to emit from the CarRankingTabState it is given. In the success state it adds, in order, a
 * title, a scrollable tab row of ranking groups, the rows of ranked cars, an optional "more"
 * button and a source note with a divider. The loading state adds a single shimmer placeholder
 * whose blocks echo that layout, and the error and empty states add nothing. Every click is passed
 * up through callbacks, and the group handed back with item and "more" clicks is always looked up
 * from state.selectedIndex.
 */
package app.carowner.banner

import android.graphics.CornerPathEffect
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.carinsurance.CarRankingTabState
import app.carinsurance.LanreNiaRankingGroupItem
import app.carinsurance.LanreNiaRankingGroupItem.LanreNiaRankingItem
import app.design.typography.TDesignTheme
import app.design.typography.bg
import app.design.typography.bg2
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Bold
import app.design.typography.headlineBold
import app.design.typography.neutral1
import app.design.typography.neutral3
import app.design.typography.primary1
import app.design.typography.primary2
import carowner.ui.CarOwnerScrollableTabRow
import coil.compose.AsyncImage
import ui.compose.screen.Shimmer

/**
 * An extension on LazyListScope rather than a composable, so it can only be called inside a lazy
 * list's content block. It adds lazy items instead of drawing directly. isPortrait picks which
 * precomputed row list and "more" flag to read from the state.
 */
internal fun LazyListScope.CarOwnerLanreNiaRankingContent(
    state: CarRankingTabState,
    isPortrait: Boolean,
    onClickTab: (LanreNiaRankingGroupItem) -> Unit,
    onClickItem: (LanreNiaRankingGroupItem, LanreNiaRankingItem) -> Unit,
    onClickElectroSubsidy: (LanreNiaRankingItem) -> Unit,
    onClickMore: (LanreNiaRankingGroupItem) -> Unit
) {
    // Only Success and Loading emit anything, so an Error or Empty state leaves this section with
    // no entries at all.
    when (state) {
        is CarRankingTabState.Success -> {
            // Fixed string keys keep these entries distinct from the positional item keys below.
            item(key = "RANKING_TAB_TITLE") {
                Spacer(modifier = Modifier.height(40.dp))

                Text(
                    text = state.title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    style = headlineBold
                )

                Spacer(modifier = Modifier.height(12.dp))
            }

            item(key = "RANKING_TAB_TAB") {
                // Text colour comes from each group's own isSelected, while the row's indicator
                // uses selectedIndex, so both are expected to refer to the same group.
                LanreNiaRankingTabListContent(
                    groupItems = state.groupItems,
                    selectedIndex = state.selectedIndex,
                    onClickTab = onClickTab
                )

                Spacer(modifier = Modifier.height(24.dp))
            }

            // Items
            val items = if (isPortrait) state.portraitVisibleItems else state.landScapeVisibleItems
            // Each element of items is one visual row holding a list of ranking items, not a
            // single ranking item.
            itemsIndexed(
                items = items,
                key = { index, item -> "RANKING_TAB_ITEM_$index" }
            ) {
                index, rowItems -> Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                ) {
                    // Every item in a row gets weight(1f), so the row's width is split evenly; a
                    // row holding two items gives each half of the width inside the 20dp padding.
                    rowItems.forEach { rankingItem ->
                        LanreNiaRankingItemContent(
                            modifier = Modifier.weight(1f),
                            item = rankingItem,
                            onClick = {
                                onClickItem(
                                    state.groupItems[state.selectedIndex],
                                    rankingItem
                                )
                            },
                            onClickElectroSubsidy = onClickElectroSubsidy
                        )

                    }
            }

        // The gap goes only between rows; with three rows, indices 0 and 1 get an 18dp spacer and
        // the last row, index 2, gets none.
        if (index < items.lastIndex) {
            Spacer(modifier = Modifier.height(18.dp))
        }
    }

  // Show more
            val showMoreBtn = if (isPortrait) {
            state.portraitShowMoreBtn
        } else {
            state.landScapeShowMoreBtn
        }
        // The "more" button is only added when the flag for the current orientation is set, so
        // portrait and landscape can differ.
        if (showMoreBtn) {
            item(key = "RANKING_TAB_ITEM_MORE") {
                Spacer(modifier = Modifier.height(28.dp))

                CarOwnerMoreButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .padding(horizontal = 20.dp),
                    onClick = {
                        onClickMore(state.groupItems[state.selectedIndex])
                    }
                ) {
                    // The button label is not fixed here; it comes from state.getBtnMsg().
                    Text(
                        text = state.getBtnMsg(),
                        style = body1Regular
                    )
                }
            }
        }

// Source
        item(key = "RANKING_TAB_SOURCE") {
            // The source note is added in every success state, after the rows and any "more"
            // button.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(28.dp))

                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    text = ConstString.CAR_SALE_RANKING_SOURCE,
                    color = neutral3,
                    style = body2Regular
                )

                Spacer(modifier = Modifier.height(20.dp))

                // The 8dp-tall divider closes off this section from whatever the enclosing list
                // shows next.
                CarOwnerDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                )
            }
        }
    }

        is CarRankingTabState.Loading -> {
            item(key = "RANKING_TAB_LOADING") {
                // One lazy entry holds the whole skeleton, so the loading state shows no tab row
                // and no real items.
                LanreNiaRankingLoadingContent()
            }
        }

        is CarRankingTabState.Error -> {
        }

        is CarRankingTabState.Empty -> {
        }
    }
}

@Composable
@Preview(showBackground = true)
fun PreviewCarOwnerLanreNiaRankingContent() {
    // Preview of the success layout, fed with CarRankingTabState.getMockData() in portrait mode
    // and with empty callbacks.
    TDesignTheme {
        LazyColumn(
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                CarOwnerLanreNiaRankingContent(
                    state = CarRankingTabState.getMockData(),
                    isPortrait = true,
                    onClickTab = {},
                    onClickItem = { _, _ -> },
                    onClickElectroSubsidy = {},
                    onClickMore = {}
                )
            }
        )
    }
}

@Composable
@Preview(showBackground = true)
fun PreviewCarOwnerLoadingLanreNiaRankingContent() {
    // Preview of the shimmer skeleton, using the Loading object directly.
    TDesignTheme {
        LazyColumn(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                CarOwnerLanreNiaRankingContent(
                    state = CarRankingTabState.Loading,
                    isPortrait = true,
                    onClickTab = {},
                    onClickItem = { _, _ -> },
                    onClickElectroSubsidy = {},
                    onClickMore = {}
                )
            }
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun LanreNiaRankingItemContent(
    modifier: Modifier,
    item: LanreNiaRankingItem,
    onClick: (LanreNiaRankingItem) -> Unit,
    onClickElectroSubsidy: (LanreNiaRankingItem) -> Unit
) {
    // The whole row is clickable and calls onClick; the subsidy chip below has its own handler.
    Row(
        modifier = modifier
            .clickable { onClick(item) },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A fixed 120x80dp frame holds the image, and the rank badge is stacked at its top-left
        // corner over the image.
        Box(
            modifier = Modifier
                .width(120.dp)
                .height(80.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Clipped to the theme's small shape, with bg2 as the background behind or around the
            // image.
            AsyncImage(
                model = item.imageUrl,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(MaterialTheme.shapes.small)
                    .background(color = bg2),
                contentDescription = "차량 이미지"
            )

            PentagonBadge(text = "${item.rank}")
        }

        // The text column takes all width left over after the 120dp image and this 17dp gap.
        Spacer(modifier = Modifier.width(17.dp))

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.displayModelName,
                style = body2Bold
            )

            Spacer(modifier = Modifier.height(2.dp))

            // The price turns neutral3 only when both carMinPrice and carMaxPrice are null; if
            // either one is present it uses primary1.
            Text(
                text = item.displayCarPrice,
                color = if (item.carMinPrice == null && item.carMaxPrice == null) {
                    neutral3
                } else {
                    primary1
                },
                style = body2Regular
            )

            // The chip is shown only when isShowElectroSubsidy is true. Its Card onClick reports
            // the subsidy tap through onClickElectroSubsidy.
            if (item.isShowElectroSubsidy) {
                Card(
                    shape = MaterialTheme.shapes.small,
                    backgroundColor = primary1,
                    elevation = 0.dp,
                    onClick = { onClickElectroSubsidy(item) }
                ) {
                    Text(
                        modifier = Modifier.padding(
                            horizontal = 8.dp,
                            vertical = 3.dp
                        ),
                        text = "전기차 보조금",
                        color = bg,
                        style = caption1Bold
                    )
                }
            }
        }
    }
}

@Composable
private fun LanreNiaRankingLoadingContent() {
    // The blocks roughly follow the success layout: a title bar at 55% width, a 33dp tab strip,
    // three item rows 18dp apart and a 52dp button 28dp below them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Shimmer(
            modifier = Modifier
                .fillMaxWidth(0.55F)
                .height(24.dp)
        )

        Shimmer(
            modifier = Modifier
                .padding(top = 15.dp)
                .fillMaxWidth()
                .height(33.dp)

        )

        Column(
            modifier = Modifier
                .padding(top = 36.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Always three placeholder rows, whatever number of items later loads.
            repeat(3) {
                LanreNiaRankingLoadingItem()
            }
        }

        Shimmer(
            modifier = Modifier
                .padding(top = 28.dp)
                .fillMaxWidth()
                .height(52.dp)
        )
    }
}

@Composable
private fun LanreNiaRankingLoadingItem() {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Same 120x80dp size as the real image box, so the skeleton lines up with the loaded rows.
        Shimmer(
            modifier = Modifier
                .width(120.dp)
                .height(80.dp)
        )

        // The two bars at 70% and 30% width stand in for the model name and price lines.
        Column(
            modifier = Modifier
                .weight(1F)
                .padding(start = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Shimmer(
                modifier = Modifier
                    .fillMaxWidth(0.7F)
                    .height(16.dp)
            )

            Shimmer(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(0.3F)
                    .height(16.dp)
            )
        }
    }
}

@Composable
private fun LanreNiaRankingTabItemContent(
    item: LanreNiaRankingGroupItem,
    onClick: (LanreNiaRankingGroupItem) -> Unit
) {
    // fillMaxHeight lets each tab take the full 48dp height set on the tab row, so the whole
    // height is tappable.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .clickable { onClick(item) },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = item.tabName,
            color = if (item.isSelected) {
                neutral1
            } else {
                neutral3
            },
            style = body1Regular
        )
    }
}

@Composable
private fun LanreNiaRankingTabListContent(
    groupItems: List<LanreNiaRankingGroupItem>,
    selectedIndex: Int,
    onClickTab: (LanreNiaRankingGroupItem) -> Unit
) {
    // The tab row keeps 20dp edge padding, matching the 20dp horizontal padding used for the title
    // and item rows.
    CarOwnerScrollableTabRow(
        selectedTabIndex = selectedIndex,
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .drawBehind {
                // The 1dp rectangle starts at y = size.height, so it is drawn along the row's
                // bottom edge and just beneath the row's own bounds, not inside them.
                drawRect(
                    color = bg,
                    topLeft = Offset(
                        x = 0F,
                        y = size.height
                    ),
                    size = Size(
                        width = size.width,
                        height = 1.dp.toPx()
                    )
                )
            },
        backgroundColor = Color.White,
        edgePadding = 20.dp,
    ) {
        // Tabs are emitted in list order, so positions in groupItems must match the indices used
        // by selectedTabIndex.
        groupItems.forEach { item ->
            LanreNiaRankingTabItemContent(
                item = item,
                onClick = onClickTab
            )
        }
    }
}

@Composable
private fun PentagonBadge(
    text: String
) {
    // drawBehind paints the badge shape before the text, and the padding sets its size around the
    // rank number.
    Text(
        modifier = Modifier
            .drawBehind {
                val width = size.width
                val height = size.height
                // Compose Paint is converted to a framework Paint so an Android CornerPathEffect
                // can be attached; the 4dp radius rounds every corner of the path.
                val paint = Paint().apply {
                    color = neutral1
                }.asFrameworkPaint()
                paint.pathEffect = CornerPathEffect(4.dp.toPx())
                // The path has no moveTo, so it starts at the origin. For a 40x20px badge,
                // sideHeight is 14 and the outline runs (0,0), (0,14), (20,20), (40,14), (40,0),
                // then back, giving a tab shape that points downward.
                val trianglePath =
                    Path().asAndroidPath().apply {
                        val sideHeight = 0.7f * height
                        lineTo(0f, sideHeight)
                        lineTo(width / 2, height)
                        lineTo(width, sideHeight)
                        lineTo(width, 0f)
                        lineTo(0f, 0f)
                        close()
                    }
                // The framework path and paint have to be drawn on the native canvas, because the
                // Compose DrawScope cannot take them.
                drawContext.canvas.nativeCanvas.apply {
                    drawPath(
                        trianglePath,
                        paint
                    )
                }
            }
            .padding(
                start = 8.dp,
                top = 3.dp,
                end = 8.dp,
                bottom = 8.dp
            ),
        text = text,
        color = primary2,
        style = caption1Bold
    )
}
