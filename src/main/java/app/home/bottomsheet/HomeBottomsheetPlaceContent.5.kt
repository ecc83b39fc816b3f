package app.home.bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.place.RecentDestination
import app.design.typography.DesignColorPalette
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.DrawableResources
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import app.res2.StringIds
import compose.extension.singleClickable

/**
 * Draws the recent-destinations section of the home bottom sheet: the heading, the "more"
 * control, the destination grid and the expand or show-all row.
 */
@Composable
fun RecentDestinationContent(
    recentDestinations: List<RecentDestination>,
    isExpanded: Boolean,
    expendBtnClickAction: () -> Unit,
    fullListBtnClickAction: () -> Unit,
    // index, destination
    clickAction: (Int, RecentDestination) -> Unit,
    doubleClickAction: (Int, RecentDestination) -> Unit,
    longClickAction: (Int, RecentDestination) -> Unit,
    moreBtnClickAction: () -> Unit,
    bannerClickAction: (String, String) -> Unit
) {
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
    ) {
        stringResource(id = StringResourceIds.label_home_recent_dest)
        Box(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(id = StringResourceIds.text_recent_destination),
                modifier = Modifier.semantics { heading() },
                color = DesignColorPalette.neutral3,
                style = body2Bold
            )
            // stringResource is composable and cannot be called inside the non-composable
            // semantics lambda, so the label is read here first.
            val moreLabel = stringResource(id = StringResourceIds.label_home_recent_more)
            Surface(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(start = 6.dp, bottom = 6.dp)
                    .semantics { role = Role.Button }
                    .singleClickable {
                        moreBtnClickAction()
                    }
            ) {
                Text(
                    text = stringResource(id = StringIds.title_more),
                    modifier = Modifier.semantics { contentDescription = moreLabel },
                    color = DesignColorPalette.neutral3,
                    style = body2Regular
                )
            }
        }
        Column(
            modifier = Modifier
                .border(1.dp, DesignColorPalette.neutral6, RoundedCornerShape(8.dp))
                .fillMaxWidth()
        ) {
            // The cap is in dp. The grid below has user scrolling turned off, so any items taller
            // than this height cannot be scrolled into view.
            val listMaxHeight = if (isExpanded) {
                1010
            } else {
                500
            }
            // At most 20 items are shown when expanded and 10 when collapsed, or fewer if the list
            // is shorter. An empty list gives 0 and an empty grid.
            val size = recentDestinations.take(
                if (isExpanded) {
                    20
                } else {
                    10
                }
            ).size
            // Two columns, so half of the shown items make up one column.
            val rowCount = size / 2
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = listMaxHeight.dp).wrapContentWidth(),
                userScrollEnabled = false
            ) {
                // The index runs from 0 until size, and size never exceeds
                // recentDestinations.size, so every index is valid in the full list.
                items(size) { index ->
                    RecentDestinationListItem(
                        recentDestinations,
                        index,
                        rowCount,
                        clickAction = clickAction,
                        doubleClickAction = doubleClickAction,
                        longClickAction = longClickAction,
                        bannerClickAction = bannerClickAction
                    )
                }
            }
            // The footer appears only when there are more destinations than the current cap shows:
            // more than 10 when collapsed, or more than 20 when expanded. && binds tighter than
            // ||, so each state is checked against its own cap.
            if (isExpanded && recentDestinations.size > 20 || (!isExpanded && recentDestinations.size > 10)) {
                // This is read during composition for the same reason as moreLabel, and it serves
                // as the footer's description in both states.
                val expandLabel = stringResource(id = StringResourceIds.label_home_expand_recent_dest)
                val text = if (isExpanded) {
                    stringResource(id = StringResourceIds.home_destination_show_all)
                } else {
                    stringResource(id = StringResourceIds.home_destination_more)
                }
                // When collapsed, the footer expands the grid. When expanded, it opens the full
                // list instead.
                val buttonAction = if (isExpanded) {
                    fullListBtnClickAction
                } else {
                    expendBtnClickAction
                }
                val img = if (isExpanded) {
                    DrawableIds.ic_16_arrow_right_netral2
                } else {
                    DrawableResources.navi_ic_16_arrow_down_neutral2
                }
                Divider(
                    color = DesignColorPalette.neutral6,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                )
                Box(
                    modifier = Modifier
                        .height(56.dp)
                        .fillMaxWidth()
                        .singleClickable(interval = 1000L) {
                            buttonAction()
                        }
                        .semantics {
                            this.contentDescription = expandLabel
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.align(Alignment.Center)
                    ) {
                        Text(
                            text,
                            color = DesignColorPalette.neutral2,
                            style = body2Regular
                        )
                        Image(
                            painter = painterResource(img),
                            contentDescription = "image description",
                            contentScale = ContentScale.None,
                            modifier = Modifier.padding(start = 8.dp),
                        )
                    }
                }
            }
        }
    }
}
