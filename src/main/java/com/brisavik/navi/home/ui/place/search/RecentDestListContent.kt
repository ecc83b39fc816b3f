/*
 * Renders a list of recent destinations for the place search screen using Jetpack Compose.
 * RecentDestListContent shows either an empty-state message or a LazyColumn, and it draws each row
 * with RecentDestItemContent. Taps leave through callbacks. Tapping a row sends
 * SearchEvent.ShowMapEvent tagged "recent_map", and tapping the trailing button sends
 * SearchEvent.OnClickItem tagged "recent". The header's edit label calls onClickEdit. The scroll
 * position is held in a LazyListState that the caller owns, so the caller can read it or keep it.
 */
package com.brisavik.navi.home.ui.place.search

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brisavik.navi.home.ui.place.search.SimpleSearchActivity.SearchActionType
import compose.extension.singleClickable
import app.toast.KeyboardState
import place.search.RecentDestItem
import app.resources4.StringResourceIds
import app.res2.StringIds
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignThemeProvider
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.ui.lambdas.DistanceText

/**
 * headerText only acts as a switch. When it is non-null, a header is drawn above the first item,
 * but the header label comes from a fixed string resource and not from headerText.
 */
@Composable
fun RecentDestListContent(
    actionType: SimpleSearchActivity.SearchActionType,
    keyboardState: KeyboardState,
    scrollState: LazyListState,
    headerText: String?,
    recentDest: List<RecentDestItem>,
    sendEvent: (SearchEvent) -> Unit,
    onClickEdit: () -> Unit
) {
    // With no items, the message is centred in the space left above the keyboard. The bottom
    // padding equals the keyboard height, so a keyboardState.heightDp of 300 reserves 300.dp and
    // centres the text in what remains.
    if (recentDest.isEmpty()) {
        Column(
            modifier = Modifier
                .padding(bottom = keyboardState.heightDp.dp)
                .fillMaxSize()
                .background(DesignColorPalette.bg),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(StringResourceIds.txt_no_recent_dest),
                color = DesignColorPalette.neutral3,
                fontSize = 16.sp,
                style = body2Regular,
            )
        }
    } else {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(DesignColorPalette.bg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The list is wrapped in a full-size Column so that the bg colour fills the space
            // below a short list.
            LazyColumn(
                modifier = Modifier
                    .background(MaterialTheme.colors.background)
                    .wrapContentHeight()
                    .fillMaxWidth(),
                state = scrollState,
            ) {
                // The header is emitted inside item 0's slot rather than as its own list item. It
                // therefore scrolls away with the first row, and the indices of recentDest stay
                // the same as the list indices.
                itemsIndexed(recentDest) { index, item ->
                    // Header row with the edit button, shown above the first item
                    if (index == 0 && headerText != null) {
                        // This 8dp divider in the background colour works as a blank gap above the
                        // header, not as a visible line.
                        Divider(
                            modifier = Modifier.height(8.dp),
                            color = DesignColorPalette.bg
                        )
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = stringResource(StringResourceIds.text_recent_destination),
                                modifier = Modifier
                                    .padding(start = 20.dp, top = 24.dp, bottom = 8.dp),
                                color = DesignColorPalette.neutral3,
                                style = body2Regular,
                            )

                            // The weighted spacer takes all free width and pushes the edit label
                            // to the end of the row.
                            Spacer(modifier = Modifier.weight(1f))

                            // Padding comes before size, so the 40dp round tap target sits 13dp
                            // below the top and 12dp in from the end, and the padding is not part
                            // of the target.
                            Column(
                                modifier = Modifier
                                    .padding(top = 13.dp, end = 12.dp)
                                    .size(40.dp)
                                    .clip(CircleShape)
                                    .singleClickable {
                                        onClickEdit()
                                    },
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Text(
                                    text = stringResource(StringResourceIds.text_edit_btn),
                                    color = DesignColorPalette.neutral3,
                                    style = body2Regular,
                                )
                            }
                        }
                    }
                    // A new modifier is built per item so that the lambda captures this item's
                    // placeInfo. A tap anywhere on the row opens the map instead of selecting the
                    // place.
                    val uiModifier = Modifier.singleClickable {
                        sendEvent(
                            SearchEvent.ShowMapEvent(
                                item.placeInfo,
                                "recent_map"
                            )
                        )
                    }
                    // Padding is chained after singleClickable, so the clickable area includes the
                    // 20dp/16dp padding around the row content.
                    RecentDestItemContent(
                        modifier = uiModifier
                            .padding(horizontal = 20.dp, vertical = 16.dp),
                        actionType = actionType,
                        name = AnnotatedString(item.name),
                        address = item.getAddress(),
                        distance = item.distText,
                        onClickBtnOk = {
                            sendEvent(
                                SearchEvent.OnClickItem(
                                    item.placeInfo,
                                    "recent"
                                )
                            )
                        },
                    )

                    // A 1dp separator inset 20dp from the start is drawn after every item,
                    // including the last one.
                    Divider(
                        modifier = Modifier
                            .padding(start = 20.dp)
                            .fillMaxWidth()
                            .height(1.dp),
                        color = DesignColorPalette.neutral6
                    )
                }
            }
        }
    }
}

/**
 * The caller's modifier goes on the inner Row and not on the outer Column, so any click handling
 * and padding the caller passes apply only to that row.
 */
@Composable
fun RecentDestItemContent(
    modifier: Modifier,
    actionType: SimpleSearchActivity.SearchActionType,
    name: AnnotatedString,
    address: String,
    distance: String,
    onClickBtnOk: () -> Unit,
) {
    Column {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width the button leaves free. The button
            // keeps its natural size, and long names or addresses are cut with an ellipsis on one
            // line.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = name,
                    color = DesignColorPalette.neutral1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = body1Regular,
                )
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The distance is always shown. The vertical separator and the address appear
                    // only when address is non-empty, so an empty address leaves just the
                    // distance.
                    DistanceText(distance, DesignColorPalette.neutral2)

                    if (address.isNotEmpty()) {
                        // A 1dp by 12dp divider with 6dp on each side forms a short vertical bar
                        // between distance and address.
                        Divider(
                            modifier = Modifier
                                .padding(start = 6.dp, top = 4.dp, end = 6.dp, bottom = 4.dp)
                                .width(1.dp)
                                .height(12.dp)
                        )
                        Text(
                            text = address,
                            color = DesignColorPalette.neutral3,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                            style = body2Regular,
                        )
                    }
                }
            }
            // One shape is shared by clip and border, so the outline follows the same 4dp corners
            // as the clipped area.
            val buttonShape = RoundedCornerShape( 4.dp )
            // The clip and border come before singleClickable, so the tap area is the bordered
            // box. The 16dp start padding lies outside both and keeps the button apart from the
            // text column.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .clip(buttonShape)
                    .border(
                        width = 1.dp,
                        color = DesignColorPalette.neutral5,
                        shape = buttonShape
                    )
                    .singleClickable { onClickBtnOk() }
            ) {
                // The label depends on actionType. TREND_SEARCH shows label_setting and every
                // other action type shows txt_regist, while the tap sends the same OnClickItem
                // event either way.
                Text(
                    text = if (actionType == SearchActionType.TREND_SEARCH) {
                        (stringResource(StringIds.label_setting))
                    } else {
                        (stringResource(StringResourceIds.txt_regist))
                    },
                    modifier = Modifier
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    color = DesignColorPalette.neutral1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = body2Regular,
                )
            }
        }
    }
}

/**
 * Both previews apply the design theme with an empty body, so they render no list content.
 */
@Preview
@Composable
private fun RecentDestPreview() {
    TDesignThemeProvider.TDesignTheme {
    }
}

@Preview
@Composable
private fun EmptyPreview() {
    TDesignThemeProvider.TDesignTheme {
    }
}
