/*
 * Adds a trending-places section to a lazy list: a title showing the month and day of the state's
 * date, then one card listing the places whose visits jumped, each tap passing that place to a
 * caller's callback. TrendSurgeContent adds the two list items, and SurgeItemContent draws one
 * place with its thumbnail, area, name and percentage line. The card's rows come from the state's
 * getVisibleItems, and the layout expects landscape rows to hold two entries side by side. The two
 * previews render the section in each orientation from mock state.
 */
package home.trend.content

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.typography.TDesignShape
import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.design.typography.body2Regular
import app.design.typography.neutral1
import app.design.typography.neutral2
import app.design.typography.primary6
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import app.search2.Poi
import app.trend.state.TrendSurgeState
import app.util2.DateUtils
import app.util2.toNumberFormatStr
import compose.extension.singleClickable
import java.text.DecimalFormat
import java.util.Calendar

@Composable
private fun PreviewTrendSurgeContent() {
    // TrendSurgeContent is a LazyListScope extension, so the preview must call it inside a
    // LazyColumn, here with a no-op click handler.
    TDesignTheme {
        LazyColumn {
            TrendSurgeContent(
                uiState = PreviewUtils.mockTrendSurgeUiState,
                isPortrait = true
            ) {}
        }
    }
}

@Composable
fun PreviewTrendSurgeContentLandscape() {
    // Same as the portrait preview but with isPortrait false, which switches to the paired-row
    // layout.
    TDesignTheme {
        LazyColumn {
            TrendSurgeContent(
                uiState = PreviewUtils.mockTrendSurgeUiState,
                isPortrait = false
            ) {}
        }
    }
}

fun LazyListScope.TrendSurgeContent(
    uiState: TrendSurgeState,
    isPortrait: Boolean,
    onClickItem: (data: Poi) -> Unit
) {
    // The conversion can yield null, which the next step turns into placeholder text.
    val date = with(DateUtils) { uiState.date.getCalendarFromKST() }
    // Calendar.MONTH is zero-based, hence the +1, and both parts are zero-padded: March 5 gives
    // "03" and "05", while a null calendar gives "?" and "?".
    val (month, day) = date?.let {
        DecimalFormat("00").format(it[Calendar.MONTH] + 1) to DecimalFormat("00").format(it[Calendar.DAY_OF_MONTH])
    } ?: ("?" to "?")

    // Returning here, before any item call, hides the whole section, title included, when there
    // are no places.
    if (uiState.poiList.isEmpty()) return

    // Fixed keys keep the title and card stable across recompositions and must not clash with
    // other keys in the same list.
    item(key = "TREND_SURGE_TITLE") {
        SectionTitleContent(
            Modifier.padding(start = 20.dp, top = 32.dp, end = 20.dp),
            stringResource(StringResourceIds.trend_surge),
            stringResource(StringResourceIds.trend_recent_data, month, day)
        )
    }

    // Row grouping depends on orientation, so a rotation re-splits the same places.
    val visibleItems = uiState.getVisibleItems(isPortrait)
    // This one value sets the card's end margin, the inner side padding, the gap between paired
    // entries and the space under each row, so changing it changes all four.
    val marginEnd = 20.dp

    item(key = "TREND_SURGE_POI_LIST") {
        Card(
            modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = marginEnd, bottom = 48.dp),
            shape = TDesignShape.medium,
            backgroundColor = primary6,
            contentColor = neutral1,
            elevation = 0.dp
        ) {
            Column(
                modifier = Modifier.padding(start = marginEnd, top = 20.dp, end = marginEnd)
            ) {
                // Each visible item becomes one row; null entries in it are skipped and take no
                // space.
                for (item in visibleItems) {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                        item.forEachIndexed { index, poi ->
                            poi ?: return@forEachIndexed
                            // Every entry gets weight 1f, so a full row splits its width evenly; a
                            // missing percentage is shown as 200.
                            SurgeItemContent(
                                modifier = Modifier
                                    .weight(1f)
                                    .wrapContentHeight()
                                    .singleClickable(onClick = { onClickItem(poi.poi) })
                                    // Gap after the left item of a landscape row
                                    .padding(end = if (!isPortrait && index % 2 == 0) marginEnd else 0.dp),
                                surgePercentage = poi.surgePercentage ?: 200,
                                poi = poi.poi
                            )
                        }
                        // Fills the rest of a landscape row that does not hold two items
                        if (!isPortrait && item.size != 2) {
                            // The weighted spacer takes the empty slot, so a landscape row with
                            // only one entry keeps it at half width instead of stretching it
                            // across.
                            Spacer(Modifier.weight(1f))
                        }
                    }
                    // This spacer follows every row, including the last, and the column has no
                    // bottom padding, so it alone supplies the gap above the card's bottom edge.
                    Spacer(Modifier.height(marginEnd))
                }
            }
        }
    }
}

@Composable
private fun SurgeItemContent(
    modifier: Modifier,
    surgePercentage: Int,
    poi: Poi
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Box {
            // The Box wraps a 72dp clipped thumbnail with a 16dp gap to the text; a null thumbnail
            // path is passed as an empty string along with the placeholder drawable.
            Thumbnail(
                modifier = Modifier
                    .padding(end = 16.dp)
                    .size(72.dp)
                    .clip(MaterialTheme.shapes.medium),
                path = poi.thumbnail ?: "",
                placeholder = DrawableIds.trend_thumbnail_placeholder
            )
        }
        Column(
            modifier = Modifier
                .padding(vertical = 2.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The area line with its map icon appears only when siGuDong is not empty, so the name
            // then moves up to the first line.
            poi.siGuDong.takeIf { it.isNotEmpty() }?.let { siGuDong ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painterResource(DrawableIds.ic_16_map_gray_small),
                        contentDescription = "주소",
                        modifier = Modifier
                            .width(12.dp)
                            .height(16.dp)
                    )
                    Text(
                        text = siGuDong,
                        modifier = Modifier
                            .padding(start = 2.dp)
                            .weight(1f),
                        fontSize = 14.sp,
                        color = neutral2,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            Text(
                text = poi.name,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = body1Bold
            )
            // The percentage is formatted by toNumberFormatStr before being placed in the label,
            // which may wrap to two lines before it is ellipsized.
            Text(
                text = "방문 ${toNumberFormatStr(surgePercentage)}% 급상승",
                modifier = Modifier.padding(top = 2.dp),
                style = body2Regular,
                color = MaterialTheme.colors.primary,
                overflow = TextOverflow.Ellipsis,
                fontSize = 14.sp,
                maxLines = 2
            )
        }
    }
}
