/*
 * Draws a search bar card that shows the current request's name with a nearby-area label, and a
 * radius picker to its right that shows the request radius in kilometres. The expanded flag
 * switches between a flat bar with square corners and an inset, bordered, rounded card, and it
 * adjusts the inner paddings to match. Tapping the name area calls onClickSearchBar, and tapping
 * the radius area calls onClickRadius with the radius. Depending on mode, the horizontal centre of
 * either the name row or the radius text, in root coordinates, is reported through
 * onGloballyPositioned.
 */
package home.trend.content

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.design.typography.TDesignShape
import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.neutral5
import app.design.DrawableResources as NaviIds
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import app.toast.bottomElevation
import app.trend.state.RequestState
import compose.extension.singleClickable

/**
 * The caller owns all state here. This composable only reads searchState and expanded and reports
 * taps and positions back through the lambdas, so a change appears only after the caller
 * recomposes it with new values.
 */
@Composable
fun SearchBarContent(
    mode: Int, // 1: 주소, 2: 반경
    searchState: RequestState.SuccessState,
    expanded: Boolean,
    onGloballyPositioned: (Float) -> Unit,
    onClickSearchBar: () -> Unit,
    onClickRadius: (Int) -> Unit
) {
    // When collapsed, the card is inset by 20dp on each side and 8dp from the top and is 56dp
    // tall. When expanded, it has no inset and is 48dp tall. Both branches set zIndex 1f so the
    // bar draws above its siblings in the same parent.
    val commonModifier = if (expanded) {
        Modifier
            .height(48.dp)
            .zIndex(1f)
    } else {
        Modifier
            .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 0.dp)
            .height(56.dp)
            .zIndex(1f)
    }

    val shape = if (expanded) RoundedCornerShape(0.dp) else TDesignShape.medium
    // Only the collapsed card gets the 1.5dp primary-coloured border. The expanded card instead
    // gets a 2dp elevation in the Card call below.
    val borderStroke = if (expanded) null else BorderStroke(1.5.dp, MaterialTheme.colors.primary)

    // The flag is remembered across recompositions, starts as true, and is rewritten on each text
    // layout of the name.
    val isOneLine = remember { mutableStateOf(true) }

    Card(
        modifier = commonModifier.bottomElevation(),
        shape = shape,
        backgroundColor = MaterialTheme.colors.background,
        contentColor = MaterialTheme.colors.onBackground,
        border = borderStroke,
        elevation = if (expanded) 2.dp else 0.dp
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives this area all the width left after the divider and the radius row
            // have been measured, so a long name shrinks this area and the radius picker keeps its
            // width.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .singleClickable(onClick = { onClickSearchBar() })
                    .padding(
                        start = if (expanded) 14.dp else 12.dp,
                        top = if (expanded) 8.dp else 16.dp,
                        bottom = 16.dp,
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(DrawableIds.ic_24_map_small),
                    contentDescription = "지도 아이콘",
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .size(24.dp)
                )

                Row(
                    modifier = Modifier.onGloballyPositioned {
                        // Mode 1 reports from this row and mode 2 reports from the radius text.
                        // Any other mode reports nothing. The callback runs again whenever the
                        // row's layout position changes.
                        if (mode == 1) {
                            // The value is the row's centre x in pixels. A width of 200 and a root
                            // x of 40 give 140. The width is halved with integer division first,
                            // so a width of 201 contributes 100.
                            onGloballyPositioned(it.size.width / 2 + it.positionInRoot().x)
                        }
                    },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f, fill = false) lets the name shrink and ellipsize so the label and
                    // arrow after it stay visible. A short name still takes only the width it
                    // needs.
                    Text(
                        text = searchState.request.name,
                        maxLines = 1,
                        modifier = Modifier.weight(1f, fill = false),
                        color = MaterialTheme.colors.onBackground,
                        overflow = TextOverflow.Ellipsis,
                        style = body1Bold,
                        onTextLayout = {
                            val ellipsisStart = it.getLineEnd(0, true)
                            val ellipsisEnd = it.getLineEnd(0, false)

                            isOneLine.value = ellipsisEnd == ellipsisStart
                        }
                    )

                    Text(
                        text = stringResource(StringResourceIds.trend_label_around),
                        modifier = Modifier.padding(start = 4.dp),
                        color = MaterialTheme.colors.onBackground,
                        style = body1Regular
                    )

                    Image(
                        painter = painterResource(NaviIds.navi_ic_16_arrow_down),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 3.dp, top = 1.dp)
                            .size(16.dp),
                    )
                }
            }

            Divider(
                modifier = Modifier
                    .padding(
                        start = 12.dp,
                        top = if (expanded) 8.dp else 16.dp,
                        end = 12.dp,
                        bottom = 16.dp
                    )
                    .height(16.dp)
                    .width(1.dp),
                color = neutral5,
                thickness = 1.dp,
            )

            // fillMaxHeight makes the whole height of the bar tappable for the radius. The click
            // uses the same 1000 fallback as the displayed text, so the value passed matches what
            // is shown.
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .fillMaxHeight()
                    .singleClickable(onClick = {
                        onClickRadius(
                            searchState.request.radius ?: 1000
                        )
                    })
                    .padding(
                        top = if (expanded) 8.dp else 16.dp,
                        end = if (expanded) 16.dp else 14.dp,
                        bottom = 16.dp
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The radius is in meters. A null radius shows "1km", 1500 shows "1.5km", and 500
                // shows "0.5km".
                Text(
                    text = (searchState.request.radius ?: 1000).let {
                        // A whole number of kilometres uses integer division, so 2000 shows "2km"
                        // rather than "2.0km".
                        if (it % 1000 == 0) "${it / 1000}km" else "${it / 1000.0}km"
                    },
                    modifier = Modifier.onGloballyPositioned {
                        if (mode == 2) {
                            onGloballyPositioned(it.size.width / 2 + it.positionInRoot().x)
                        }
                    },
                    color = MaterialTheme.colors.onBackground,
                    style = body2Regular,
                )

                Image(
                    painter = painterResource(NaviIds.navi_ic_16_arrow_down),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(
                            start = 3.dp,
                            top = 2.dp
                        )
                        .size(16.dp),
                )
            }
        }
    }

}

/**
 * Wraps an empty body in the design theme, so this preview draws none of the search bar.
 */
@Composable
fun SearchBarPreview() {
    TDesignTheme {

    }
}
