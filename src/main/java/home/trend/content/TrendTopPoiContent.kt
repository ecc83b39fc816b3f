/*
 * Adds a trending-place section to a lazy list: a title item, a card item with the place's
 * thumbnail and a detail panel, and a large divider item. The section is emitted only when the
 * state carries a trendPoi. isPortrait chooses between two layouts: the image stacked above the
 * details, or the image beside them. Both layouts pass the same state fields and callbacks into
 * TopPoiItemContent, which hands its count lines to TopPoiTextContent. Whether
 * trendPoi.avgDistance is null decides both the title string and whether the panel shows rank tags
 * or an average-distance line.
 */
package home.trend.content

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.design.typography.body2Regular
import app.design.typography.tDesignShape
import app.guide.DestinationButtonType
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import app.place.PlaceInfo
import app.search2.Poi
import app.search2.TrendPoi
import app.trend.state.TrendTopPoiState
import app.ui.lambdas.RouteButton
import app.ui.lambdas.Separator
import app.util2.FormatUtils
import coil.compose.AsyncImage
import compose.extension.singleClickable
import ui.compose.screen.FlowRow
import ui.compose.screen.VerticalAlign

/**
 * This is a LazyListScope extension rather than a composable, so it adds up to three keyed items
 * to the caller's LazyColumn instead of drawing a single node. onClickItem receives trendPoi.poi,
 * and onClickBtnRoute receives trendPoi.routeInfo.
 */
fun LazyListScope.TrendTopPoiContent(
    state: TrendTopPoiState,
    hasBorder: Boolean,
    isPortrait: Boolean,
    /**
     * 이미지 로드 성공 시 true, 실패 시 false로 호출됨
     */
    onImageResult: (Boolean) -> Unit,
    onClickItem: (Poi) -> Unit,
    onClickBtnRoute: (PlaceInfo) -> Unit,
) {
    // With a null trendPoi the section adds no items at all, so no stray title or divider is left
    // in the list.
    if (state.trendPoi != null) {
        // Item keys must be unique across the whole LazyColumn, so this section can be added only
        // once per list. Fixed keys also keep each item's identity when items above it change.
        item(key = "TREND_TOP_POI_TITLE") {
            // Both title variants use this modifier, so switching between them keeps the same
            // spacing. Bottom is 0 because the card item below supplies its own top padding.
            val modifier = Modifier.padding(
                start = 20.dp,
                end = 20.dp,
                top = 32.dp,
                bottom = 0.dp,
            )
            // 거리계산하지 않은 Poi
            if (state.trendPoi.avgDistance == null) {
                SectionTitleContent(
                    modifier = modifier,
                    title = stringResource(StringResourceIds.trend_triple_crown)
                )
            } else {
                // A non-null avgDistance selects the long-distance title, whose format argument is
                // filled with the fixed text "100".
                SectionTitleContent(
                    modifier = modifier,
                    title = stringResource(
                        StringResourceIds.trend_long_distance,
                        "100"
                    )
                )
            }
        }

        // The outer card has no border and no elevation. Only the inner image card may draw an
        // outline, and hasBorder controls it.
        item(key = "TREND_TOP_POI_CONTENT") {
            Card(
                modifier = Modifier.padding(
                    start = 20.dp,
                    end = 20.dp,
                    top = 20.dp,
                    bottom = 32.dp,
                ),
                shape = tDesignShape.medium,
                backgroundColor = DesignColorPalette.bg,
                contentColor = DesignColorPalette.neutral1,
                border = null,
                elevation = 0.dp
            ) {
                // Portrait stacks a full-width 160dp image over the details. Landscape splits a
                // single 160dp row between the image and the details.
                if (isPortrait) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Only the top corners are rounded, so the image meets the detail panel
                        // below it along a straight edge.
                        val imageCardShape = RoundedCornerShape(
                            topStart = 8.dp,
                            topEnd = 8.dp,
                            bottomStart = 0.dp,
                            bottomEnd = 0.dp,
                        )
                        // Tapping the image reports the same poi as tapping the detail panel, so
                        // both regions end in one onClickItem handler.
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(160.dp)
                                .singleClickable { onClickItem(state.trendPoi.poi) },
                            shape = imageCardShape,
                            backgroundColor = DesignColorPalette.bg,
                            border = if (hasBorder) {
                                // With hasBorder true, a 0.5dp neutral5 outline is drawn around
                                // the image card. With false, null is passed and no outline is
                                // drawn.
                                BorderStroke(
                                    0.5.dp,
                                    DesignColorPalette.neutral5
                                )
                            } else {
                                null
                            },
                            elevation = 0.dp
                        ) {
                            // When loading fails, the thumb drawable is drawn in place of the
                            // remote thumbnail. ContentScale.Crop fills the fixed 160dp height
                            // without letterboxing.
                            AsyncImage(
                                    model = state.trendPoi.poi.thumbnail,
                                    contentDescription = null,
                                    error = painterResource(id = DrawableIds.thumb),
                                    onSuccess = { onImageResult(true) },
                                    onError = { onImageResult(false) },
                                    contentScale = ContentScale.Crop,
                                )
                        }

                        // wrapContentHeight lets the panel grow to whatever its name, counts and
                        // tags need, because only the image above has a fixed height.
                        TopPoiItemContent(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            isPortrait = isPortrait,
                            trendPoi = state.trendPoi,
                            savedIndex = state.savedIndex,
                            accumulatedIndex = state.accumulatedIndex,
                            revisitIndex = state.revisitIndex,
                            onRouteClick = { onClickBtnRoute(state.trendPoi.routeInfo) },
                            onClick = { onClickItem(state.trendPoi.poi) },
                        )
                    }
                } else {
                    // The row's fixed 160dp height bounds both halves, which is why the detail
                    // panel below uses fillMaxHeight instead of wrapping.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(160.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Only the start corners get a radius. RoundedCornerShape's unspecified
                        // corners default to 0dp, so the image meets the panel on its end side
                        // along a straight edge.
                        val imageCardShape = RoundedCornerShape(
                            topStart = 8.dp,
                            bottomStart = 8.dp,
                        )
                        // weight(1f) here and on the detail panel gives each half an equal share
                        // of the row width.
                        Card(
                            modifier = Modifier
                                .weight(1f)
                                .height(160.dp)
                                .singleClickable { onClickItem(state.trendPoi.poi) },
                            shape = imageCardShape,
                            backgroundColor = DesignColorPalette.bg,
                            border = if (hasBorder) {
                                BorderStroke(
                                    0.5.dp,
                                    DesignColorPalette.neutral5
                                )
                            } else {
                                null
                            },
                            elevation = 0.dp
                        ) {
                            // In this layout the thumb drawable is shown both while the image
                            // loads and when loading fails.
                            AsyncImage(
                                model = state.trendPoi.poi.thumbnail,
                                contentDescription = null,
                                placeholder = painterResource(id = DrawableIds.thumb),
                                error = painterResource(id = DrawableIds.thumb),
                                onSuccess = { onImageResult(true) },
                                onError = { onImageResult(false) },
                                contentScale = ContentScale.Crop,
                            )
                        }
                        // fillMaxHeight stretches the panel to the row's 160dp, so its vertically
                        // centered content lines up with the image beside it.
                        TopPoiItemContent(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight(),
                            isPortrait = isPortrait,
                            trendPoi = state.trendPoi,
                            savedIndex = state.savedIndex,
                            accumulatedIndex = state.accumulatedIndex,
                            revisitIndex = state.revisitIndex,
                            onRouteClick = { onClickBtnRoute(state.trendPoi.routeInfo) },
                            onClick = { onClickItem(state.trendPoi.poi) },
                        )
                    }
                }
            }
        }

        // This item is emitted only together with the other two, so the divider never appears
        // without the section.
        item(key = "TREND_TOP_POI_BOTTOM_DIVIDER") {
            DividerSpacerLarge()
        }
    }
}

/**
 * Previews the portrait layout with a sample POI whose avgDistance is set. It therefore renders
 * the long-distance title and the average-distance panel, not the rank tags.
 */
@Preview(
    widthDp = FhdPortrait.W,
    heightDp = FhdPortrait.H,
    showBackground = true,
    backgroundColor = 0xFFECEEF3,
)
@Composable
private fun PreviewTrendHotSpotContent() {
    TDesignTheme {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = DesignColorPalette.bg),
        ) {
            TrendTopPoiContent(
                state = TrendTopPoiState(
                    trendPoi = TrendPoi(
                        poi = PoiSample.getMockPoi("테스트치킨", "추천메뉴"),
                        poiType = TrendPoi.PoiType.POPULAR,
                        avgDistance = "100"
                    ),
                    savedIndex = 0,
                    accumulatedIndex = 0,
                    revisitIndex = 0,
                    log = "",
                ),
                hasBorder = true,
                isPortrait = true,
                onImageResult = { },
                onClickItem = { },
                onClickBtnRoute = { },
            )
        }
    }
}

/**
 * Uses the same sample data as the portrait preview but with isPortrait false, to show the
 * side-by-side layout.
 */
@Preview(
    widthDp = FhdLandscape.W,
    heightDp = FhdLandscape.H,
    showBackground = true,
)
@Composable
fun PreviewTrendHotSpotContentLandscape() {
    TDesignTheme {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = DesignColorPalette.bg),
        ) {
            TrendTopPoiContent(
                state = TrendTopPoiState(
                    trendPoi = TrendPoi(
                        poi = PoiSample.getMockPoi("테스트치킨", "추천메뉴"),
                        poiType = TrendPoi.PoiType.POPULAR,
                        avgDistance = "100"
                    ),
                    savedIndex = 0,
                    accumulatedIndex = 0,
                    revisitIndex = 0,
                    log = "",
                ),
                hasBorder = true,
                isPortrait = false,
                onImageResult = { },
                onClickItem = { },
                onClickBtnRoute = { },
            )
        }
    }
}

/**
 * Builds the detail panel shared by both layouts: the name on top, then one of two variants, with
 * a route button at the end. Without avgDistance it shows counts and rank tags; with avgDistance
 * it shows the saved count and the average distance. isPortrait only changes how the counts line
 * is arranged.
 */
@Composable
private fun TopPoiItemContent(
    modifier: Modifier,
    isPortrait: Boolean,
    trendPoi: TrendPoi,
    savedIndex: Int,
    accumulatedIndex: Int,
    revisitIndex: Int,
    onRouteClick: () -> Unit,
    onClick: () -> Unit,
) {
    // Null when favoriteCount is null. Otherwise the count is converted to Int, formatted by
    // FormatUtils, and placed after a fixed label.
    val favoriteText = trendPoi.poi.favoriteCount?.let {
        "저장 ${FormatUtils.toNumberFormatStr(it.toInt())}"
    }
    // The click modifier comes before padding, so taps on the 20dp padding also count. The route
    // button inside has its own click handler, and the innermost clickable in Compose receives the
    // tap. Pressing the button therefore calls onRouteClick, not onClick.
    Row(
        modifier = modifier
            .singleClickable { onClick() }
            .padding(20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width left after the 52dp route button and its
        // 8dp start padding. Long names are ellipsized instead of pushing the button out.
        Column(
            modifier = Modifier.Companion.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = trendPoi.poi.name,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = body1Bold,
            )

            // avgDistance is copied into a local val so its non-null smart cast holds in the else
            // branch, where it is passed to stringResource.
            val avgDistance = trendPoi.avgDistance
            // A null average distance selects the ranking variant: a counts line followed by rank
            // tags.
            if (null == avgDistance) {
                // Portrait places the saved text and the recent-visit text on one line with a
                // separator between them. Landscape stacks them without a separator in the
                // half-width panel.
                if (isPortrait) {
                    Row(
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .height(IntrinsicSize.Max),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A null favoriteText becomes an empty string, so the text slot is still
                        // composed but blank. A recentCount that is null, zero or negative is
                        // dropped, so both the recent-visit text and the separator are skipped.
                        TopPoiTextContent(
                            withSeparator = true,
                            favoriteText ?: "",
                            trendPoi.recentCount?.takeIf { it > 0 },
                        )
                    }
                } else {
                    // Gets the same inputs as the portrait row, but withSeparator is false because
                    // the two texts sit on separate lines.
                    Column(
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .height(IntrinsicSize.Max),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        TopPoiTextContent(
                            withSeparator = false,
                            favoriteText ?: "",
                            trendPoi.recentCount?.takeIf { it > 0 },
                        )
                    }
                }

                // FlowRow moves tags onto a new line when they don't fit, with 4dp between lines.
                FlowRow(
                    modifier = Modifier
                        .padding(top = 6.dp),
                    verticalSpacing = 4.dp,
                    verticalAlign = VerticalAlign.CENTER,
                ) {
                    // The indexes are zero-based: a savedIndex of 0 shows as rank 1, and 4 shows
                    // as rank 5. The same +1 applies to the visit and revisit tags.
                    TrendPoiTagView(
                        "저장 ${savedIndex + 1}위",
                        MaterialTheme.colors.primaryVariant,
                        MaterialTheme.colors.primary,
                    )
                    TrendPoiTagView(
                        "방문 ${accumulatedIndex + 1}위",
                        MaterialTheme.colors.primaryVariant,
                        MaterialTheme.colors.primary,
                    )
                    TrendPoiTagView(
                        "재방문 ${revisitIndex + 1}위",
                        MaterialTheme.colors.primaryVariant,
                        MaterialTheme.colors.primary,
                    )

                    // Comparing with true means that a null attribute or a null hasParking both
                    // hide the parking tag.
                    if (trendPoi.poi.attribute?.hasParking == true) {
                        TrendPoiTagView(
                            stringResource(StringResourceIds.parking_text),
                            DesignColorPalette.neutral6,
                            DesignColorPalette.neutral3,
                            DrawableIds.ic_16_parking_gray,
                        )
                    }
                }
            } else { //거리계산한 Poi
                // In the distance variant, a missing favorite count leaves the line out entirely
                // instead of showing an empty text.
                if (favoriteText != null) {
                    Text(
                        text = favoriteText,
                        modifier = Modifier.padding(top = 2.dp),
                        fontSize = 14.sp,
                        color = DesignColorPalette.neutral2,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = body2Regular
                    )
                }
                // avgDistance is passed as the format argument of the average-distance string, so
                // it appears exactly as the state supplies it, with no conversion here.
                Text(
                    text = stringResource(StringResourceIds.trend_long_distance_avg, avgDistance),
                    modifier = Modifier.padding(top = 2.dp),
                    fontSize = 14.sp,
                    color = MaterialTheme.colors.primary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = body2Regular
                )
            }
        }

        // The button has a fixed 52x36dp size and is clipped to a pill with a 20dp corner radius.
        // DestinationButtonType.KEYWORD is the type passed to RouteButton.
        RouteButton(
            modifier = Modifier
                .padding(start = 8.dp)
                .width(52.dp)
                .height(36.dp)
                .clip(RoundedCornerShape(20.dp))
                .clipToBounds()
                .singleClickable { onRouteClick() },
            type = DestinationButtonType.KEYWORD
        )
    }
}

/**
 * Emits its texts directly into the caller's Row or Column. Whether they sit side by side or
 * stacked depends on that parent, not on this function.
 */
@Composable
private fun TopPoiTextContent(
    withSeparator: Boolean,
    text: String,
    recentCount: Int?,
) {
    Text(
        text = text,
        modifier = Modifier.padding(top = 2.dp),
        fontSize = 14.sp,
        color = DesignColorPalette.neutral2,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = body2Regular,
    )

    // Without a recentCount nothing more is emitted, not even the separator, so a lone favorite
    // text is never followed by a dangling divider.
    recentCount?.let {
        // The 12dp-tall separator, with 6dp on each side, is added only when the caller asks for
        // it. The caller asks only when both texts share a line.
        if (withSeparator) {
            Separator(
                modifier = Modifier
                    .padding(start = 6.dp, top = 3.dp, end = 6.dp)
                    .height(12.dp)
            )
        }
        // The count passes through FormatUtils.toNumberFormatStr, the same helper used for the
        // favorite count, so both numbers are formatted alike after their fixed labels.
        Text(
            text = "최근 방문 ${FormatUtils.toNumberFormatStr(it)}",
            modifier = Modifier.padding(top = 2.dp),
            fontSize = 14.sp,
            color = DesignColorPalette.neutral2,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = body2Regular,
        )
    }
}
