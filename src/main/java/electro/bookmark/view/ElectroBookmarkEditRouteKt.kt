/*
 * Renders the edit mode of a charging-station bookmark list in Compose, driven by a view model's
 * bookmark UI state. The route collects the state flow, and only a Success state reaches the
 * screen. The screen shows either a centered empty message, or a scrolling column with an optional
 * home/work card, a two-column grid of station bookmarks and an info line. A delete button is
 * layered over the bottom of that column inside the same Box. Every cell takes its checkbox from
 * an isChecked flag and reports taps through callbacks carried in its item, and the button
 * forwards to onClickBtn only while btnEnabled holds.
 */
package electro.bookmark.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.bookmark.BookmarkHomeAndWork
import app.bookmark.BookmarkItem
import app.bookmark.BookmarkUiState
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.design.typography.DesignColorPalette
import app.navigation2.DrawableIds
import app.resources.ResultDrawables
import app.resources6.DrawableResources
import app.toast.roundRippleClickable
import vertical.common.compose.ColoredShadowCard
import vertical.common.compose.ShadowProperty
import vertical.common.compose.noRippleSingleClickable
import com.brisavik.navi.vertical.electro.presentation.ui.bookmark.BookmarkViewModel

@Composable
internal fun ElectroBookmarkEditRoute(viewModel: BookmarkViewModel) {
    // collectAsState recomposes this route on each emission. Any state other than Success draws
    // nothing, so the whole screen disappears until a Success arrives again.
    when (val uiState = viewModel.bookmarkUiState.collectAsState().value) {
        is BookmarkUiState.Success -> {
            ElectroBookmarkEditScreen(
                state = uiState
            )
        }

        else -> {}
    }
}

@Composable
fun ElectroBookmarkEditScreen(state: BookmarkUiState.Success) {
    // state.isEmpty picks the branch. The non-empty branch checks bookmarkItems on its own, so it
    // can show just the home/work card when there are no station bookmarks.
    when (state.isEmpty) {
        true -> {
            // The full-size Box lets the icon and message sit in the middle of all the available
            // space.
            Box(
                modifier = Modifier.fillMaxSize(),
            ) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        modifier = Modifier.size(48.dp),
                        painter = painterResource(id = ResultDrawables.navi_img_48_result_none),
                        contentDescription = null,
                        contentScale = ContentScale.Inside,
                    )
                    Text(
                        text = "즐겨찾는 충전소를 등록해보세요.",
                        style = body1Regular,
                        color = DesignColorPalette.neutral3,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(top = 10.dp)
                    )
                }
            }
        }

        false -> {
            // The scroll state is remembered inside this branch only, so the scroll position
            // starts over whenever the screen passes through the empty branch and comes back.
            val scrollState = rememberScrollState()
            // Box draws its children in order: the scrolling column first, then the button on top,
            // pinned to the bottom edge.
            Box(
                modifier = Modifier
            ) {
                Column(
                    modifier = Modifier
                        .padding(start = 20.dp, end = 20.dp)
                        .verticalScroll(scrollState),
                ) {
                    ElectroBookmarkEditHomeAndWork(state = state.bookmarkHomeAndWork)
                    // The header, grid, info line and trailing spacer appear only when at least
                    // one station bookmark exists.
                    if (state.bookmarkItems.isNotEmpty()) {
                        ElectroBookmarkEditBookmarkHeader()
                        Card(
                            modifier = Modifier
                                .wrapContentHeight(),
                            shape = RoundedCornerShape(4.dp),
                            border = BorderStroke(1.dp, DesignColorPalette.gray_n6),
                            elevation = 0.dp,
                        ) {
                            val bookmarkItems = state.bookmarkItems
                            when (bookmarkItems.isEmpty()) {
                                true -> {
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(69.dp),
                                    ) {
                                        Image(
                                            modifier = Modifier
                                                .size(24.dp)
                                                .align(Alignment.Center),
                                            painter = painterResource(id = DrawableResources.ic_24_map_small_gray),
                                            contentDescription = "map image",
                                        )
                                    }
                                }

                                false -> {
                                    Column(
                                        modifier = Modifier,
                                    ) {
                                        // two bookmarks per row
                                        val rowCount = (bookmarkItems.size + 1) / 2
                                        // Each row reads indices row*2 and row*2+1. With 5 items,
                                        // rowCount is (5+1)/2 = 3, and the last row asks for index
                                        // 5, which getOrNull turns into null, so that right cell
                                        // draws the placeholder. With 4 items, rowCount is 2 and
                                        // every cell is filled.
                                        for (row in 0 until rowCount) {
                                            ElectroBookmarkEditBookmarkRow(
                                                startItem = bookmarkItems.getOrNull(row * 2),
                                                endItem = bookmarkItems.getOrNull(row * 2 + 1),
                                            )

                                            // The 1dp divider goes only between rows; the card
                                            // border already closes the bottom edge after the last
                                            // row.
                                            if (row != rowCount - 1) {
                                                Spacer(
                                                    modifier = Modifier
                                                        .fillMaxWidth()
                                                        .height(1.dp)
                                                        .background(DesignColorPalette.gray_n6)
                                                )
                                            }
                                        }

                                    }


                                }
                            }
                        }
                        // The text states a limit of ten; nothing in this file counts or caps
                        // bookmarkItems.
                        ElectroBookmarkEditInfo()
                        // The 86dp of trailing space lets the last row scroll clear of the 78dp
                        // button drawn over the bottom of the Box. It is added only when station
                        // bookmarks exist.
                        Spacer(modifier = Modifier.size(86.dp))
                    }
                }
                // The button is always drawn in this branch, even when nothing is checked; enabled
                // only changes its colors.
                ElectroBookmarkEditButton(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .roundRippleClickable(true) {
                            // Taps reach this lambda whatever btnEnabled is, because the modifier
                            // is built the same way in both cases. This check is what stops
                            // onClickBtn while btnEnabled is false.
                            if (state.btnEnabled) {
                                state.onClickBtn()
                            }
                        },
                    enabled = state.btnEnabled
                )
            }
        }
    }
}

@Composable
fun ElectroBookmarkEditInfo() {
    // The row is a small hint placed 8dp below the bookmark card, with an info icon followed by a
    // caption.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.padding(top = 8.dp),
    ) {
        Image(
            modifier = Modifier
                .padding(start = 10.dp)
                .size(16.dp),
            painter = painterResource(id = DrawableIds.navi_ic_16_info),
            contentDescription = "info image",
        )
        Text(
            text = "즐겨찾는 충전소는 10개까지 등록 가능합니다.",
            style = caption1Regular,
            color = DesignColorPalette.neutral3,
            modifier = Modifier.padding(start = 5.dp),
        )
    }
}

@Composable
fun ElectroBookmarkEditButton(
    modifier: Modifier,
    enabled: Boolean,
) {
    // When enabled, the button uses a primary1 fill with primary2 text; when disabled, a neutral6
    // fill with neutral5 text.
    val buttonColor =
        if (enabled) DesignColorPalette.primary1 else DesignColorPalette.neutral6
    val textColor =
        if (enabled) DesignColorPalette.primary2 else DesignColorPalette.neutral5

    // The outer card is 78dp tall: 10dp top padding + 52dp inner button + 16dp bottom padding =
    // 78dp, so the inner card fills it exactly. Its 4dp elevation sets it apart from the list
    // scrolling underneath.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .height(78.dp)
            .background(DesignColorPalette.primary2),
        elevation = 4.dp,
    ) {
        Card(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, top = 10.dp, bottom = 16.dp)
                .fillMaxWidth()
                .height(52.dp),
            backgroundColor = buttonColor,
            elevation = 0.dp,
        ) {
            Box(
                modifier = Modifier,
            ) {
                // The label is fixed; the caller's modifier decides what a tap does.
                Text(
                    text = "삭제",
                    style = body1Regular,
                    color = textColor,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.align(Alignment.Center),
                )
            }
        }
    }
}

@Composable
fun ElectroBookmarkEditBookmarkRow(
    startItem: BookmarkItem?,
    endItem: BookmarkItem?,
) {
    // IntrinsicSize.Min makes the row as tall as its taller cell. That gives the divider's
    // fillMaxHeight a bounded height and keeps both cells level when one name wraps to two lines.
    Row(
        modifier = Modifier.height(IntrinsicSize.Min)
    ) {
        // Equal weights split the width, less the 1dp divider, in half, so an empty right cell is
        // as wide as a filled one.
        ElectroBookmarkEditBookmarkItem(
            modifier = Modifier.weight(1f),
            item = startItem
        )
        Spacer(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
                .background(DesignColorPalette.gray_n6)
        )
        ElectroBookmarkEditBookmarkItem(
            modifier = Modifier.weight(1f),
            item = endItem
        )
    }
}

@Composable
fun ElectroBookmarkEditBookmarkItem(modifier: Modifier, item: BookmarkItem?) {
    // Each cell is at least 68dp tall, so a cell holding only the 24dp placeholder icon keeps the
    // minimum height of a filled one. The background comes before the padding, so the fill also
    // covers the 8dp and 14dp padded margins.
    Box(
        modifier = modifier
            .heightIn(min = 68.dp)
            .fillMaxWidth()
            .background(DesignColorPalette.primary2)
            .padding(horizontal = 8.dp, vertical = 14.dp),
    ) {
        // A null item comes from the unpaired last slot of the grid. It shows only a centered map
        // icon and has no click handling.
        if (item == null) {
            Box(
                modifier = Modifier
                    .fillMaxSize(),
            ) {
                Image(
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center),
                    painter = painterResource(id = DrawableResources.ic_24_map_small_gray),
                    contentDescription = "map image",
                )
            }
        } else {
            // remember(item) keeps the same click lambda across recompositions until the item
            // compares unequal. The lambda passes item.id to the item's own onClick.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .noRippleSingleClickable(
                        intervalMillis = 200L,
                        onClick = remember(item) { { item.onClick(item.id) } }
                    ),
            ) {
                // The checkbox image is chosen from item.isChecked on every recomposition; this
                // composable keeps no selection state of its own.
                Image(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(
                        id = if (item.isChecked) DrawableIds.navi_ic_checkbox_on
                        else DrawableIds.navi_ic_checkbox_off
                    ),
                    contentDescription = null,
                )

                // The name wraps to at most two lines and ends with an ellipsis beyond that.
                Text(
                    text = item.name,
                    style = body2Regular,
                    color = DesignColorPalette.neutral1,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    modifier = Modifier.padding(start = 6.dp),
                )
            }
        }
    }
}

@Composable
fun ElectroBookmarkEditBookmarkHeader() {
    // The header sits 28dp below the home/work card, or below the top of the column when that card
    // is absent, and 10dp above the grid.
    Text(
        text = "즐겨찾는 충전소",
        style = body2Bold,
        color = DesignColorPalette.neutral1,
        textAlign = TextAlign.Start,
        modifier = Modifier.padding(top = 28.dp, bottom = 10.dp),
    )
}

@Composable
fun ElectroBookmarkEditHomeAndWork(state: BookmarkHomeAndWork) {
    // When neither home nor work is set, nothing is drawn, not even the 30dp top padding.
    if (state.home == null && state.work == null) return
    ColoredShadowCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 30.dp),
        shape = RoundedCornerShape(6.dp),
        color = Color.White,
        shadowProperty = ShadowProperty(
            color = DesignColorPalette.neutral6,
            alpha = 0.05f,
            offsetY = 16.dp
        ),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .height(52.dp)
                .padding(start = 4.dp, end = 4.dp)
        ) {
            // A present entry takes weight 1f, so when only one of home and work exists it spans
            // the whole row.
            state.home?.let {
                ElectroBookmarkEditHomeWorkItem(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 20.dp)
                        .noRippleSingleClickable(intervalMillis = 200L) { it.onClick() },
                    checked = it.isChecked,
                    icon = DrawableResources.ic_24_favorite_home,
                    title = "집 충전기",
                )
            }
            // The divider appears only when both entries are present. Inside the 52dp row, its
            // 14dp vertical padding leaves a 24dp visible line, because the background is applied
            // after the padding.
            if (state.home != null && state.work != null) {
                Spacer(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .padding(vertical = 14.dp)
                        .background(DesignColorPalette.gray_n6)
                )
            }
            // The entry's onClick is called with no argument, unlike station items, which pass
            // their id.
            state.work?.let {
                ElectroBookmarkEditHomeWorkItem(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 20.dp)
                        .noRippleSingleClickable(intervalMillis = 200L) { it.onClick() },
                    checked = it.isChecked,
                    icon = DrawableResources.ic_24_favorite_work,
                    title = "회사 충전기"
                )
            }
        }
    }
}

@Composable
fun ElectroBookmarkEditHomeWorkItem(
    modifier: Modifier = Modifier,
    checked: Boolean,
    @DrawableRes icon: Int,
    title: String,
) {
    // The order is checkbox, entry icon, then a one-line title. The caller's modifier supplies the
    // weight, the start padding and the click handling.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = if (checked) DrawableIds.navi_ic_checkbox_on else DrawableIds.navi_ic_checkbox_off),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        Image(
            painter = painterResource(icon),
            contentDescription = "icon",
            modifier = Modifier
                .padding(start = 6.dp)
                .size(24.dp),
            contentScale = ContentScale.Inside
        )
        Text(
            title,
            style = body2Bold,
            color = DesignColorPalette.neutral1,
            textAlign = TextAlign.Center,
            maxLines = 1,
            modifier = Modifier.padding(start = 4.dp)
        )
    }
}
