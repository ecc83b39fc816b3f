/*
 * Renders the suggestion list shown while a destination keyword is typed. SuggestionListContent
 * picks an icon from each suggestion's type and the search mode. It sends SEARCH_PLACE rows to
 * SearchSuggestionContent, which shows the name, distance and address, and sends all other rows to
 * SearchHistoryItemContent. Every click goes back to the caller through a callback. In KEYWORD
 * mode, when a place result exists, two CustomItemContent shortcut rows for the first place follow
 * the last AUTO_KEYWORD row. Scrolling the list hides the soft keyboard.
 */
package search.keyword

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.Image
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.tDesignTypography
import app.resources4.R
import app.drive.common.toDistString
import app.place.PlaceInfo
import app.search2.SearchSuggestion
import app.search2.SearchSuggestion.SuggestionType
import app.guide.DestinationButtonType
import compose.extension.highlighting
import compose.extension.singleClickable

/**
 * Feeds SuggestionListPreview. It covers all three suggestion types, and every entry shares one
 * keyword, so highlighting shows on each name. Only the SEARCH_PLACE entries carry a distance and
 * a placeInfo, so only they can get the distance/address line.
 */
val dummySuggestion: List<SearchSuggestion> = listOf(
    SearchSuggestion(
        name = "스타벅스 판교점",
        keyword = "스타",
        distance = null,
        myPlaceId = null,
        placeInfo = null,
        type = SuggestionType.MY_PLACE
    ),
    SearchSuggestion(
        name = "스타로드",
        keyword = "스타",
        distance = null,
        myPlaceId = null,
        placeInfo = null,
        type = SuggestionType.AUTO_KEYWORD
    ),
    SearchSuggestion(
        name = "스타모빌리티",
        keyword = "스타",
        distance = null,
        myPlaceId = null,
        placeInfo = null,
        type = SuggestionType.AUTO_KEYWORD
    ),
    SearchSuggestion(
        name = "스타바셋",
        keyword = "스타",
        distance = null,
        myPlaceId = null,
        placeInfo = null,
        type = SuggestionType.AUTO_KEYWORD
    ),
    SearchSuggestion(
        name = "일단 확인 가능한 것만 먼저 진행했습니다",
        keyword = "스타",
        distance = 35,
        myPlaceId = null,
        placeInfo = PlaceInfo("길안내1", 0, 0, addr = "경기 성남시 분당구 정자일로 248000000"),
        type = SuggestionType.SEARCH_PLACE
    ),
    SearchSuggestion(
        name = "스타벅스 길안내2",
        keyword = "스타",
        distance = 100,
        myPlaceId = null,
        placeInfo = PlaceInfo("길안내1", 0, 0, addr = "서울시 강남구 논현동 190-1"),
        type = SuggestionType.SEARCH_PLACE
    ),
    SearchSuggestion(
        name = "스타벅스 길안내2",
        keyword = "스타",
        distance = 10,
        myPlaceId = null,
        placeInfo = PlaceInfo("길안내1", 0, 0, addr = "서울시 서초구 잠원동 26-5"),
        type = SuggestionType.SEARCH_PLACE
    )
)

/**
 * Draws one place suggestion: an optional icon, the name on one line, and a second line that
 * appears only when both a distance and an address text exist. The caller supplies the click
 * handling and padding through modifier.
 */
@Composable
fun SearchSuggestionContent(
    modifier: Modifier, item: SearchSuggestion, icon: Int?
) {
    // Merging descendants makes the icon and texts one accessibility node with a button role,
    // matching the click the caller attaches to this same modifier.
    Row(
        modifier = modifier.semantics(mergeDescendants = true) { role = Role.Button },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // With a null icon, both the image and its 8dp gap are dropped, so the text starts at the
        // row's padded edge. The content description is the enum constant's name.
        icon?.let {
            Image(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(24.dp),
                painter = painterResource(icon),
                contentDescription = item.type.name
            )
        }
        // weight(1f) gives the column only the width left after the icon, so the one-line name
        // ellipsizes instead of pushing past the row.
        Column(
            Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = item.name.highlighting(
                    item.keyword,
                    color = MaterialTheme.colors.primary
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = tDesignTypography.body1
            )
            // The second line needs both values. A suggestion with a distance but no placeInfo, or
            // the reverse, shows the name alone.
            val distanceText = item.distance?.toDistString()
            val subText = item.placeInfo?.addrTxt
            if (distanceText != null && subText != null) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = distanceText,
                        fontSize = 14.sp,
                        color = DesignColorPalette.neutral2
                    )
                    // An empty address still shows the distance, but without the separator or the
                    // address text.
                    if (subText.isNotEmpty()) {
                        // A Divider sized 1dp wide by 12dp tall serves as a vertical separator
                        // between the distance and the address.
                        Divider(
                            modifier = Modifier
                                .padding(
                                    start = 6.dp,
                                    top = 5.dp,
                                    end = 6.dp,
                                    bottom = 4.dp,
                                )
                                .width(1.dp)
                                .height(12.dp)
                        )

                        Text(
                            text = subText,
                            fontSize = 14.sp,
                            color = DesignColorPalette.neutral3,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows the suggestion list. searchType selects the place icon and whether the parking and trend
 * shortcuts appear. onClickItem handles every row, and the other two callbacks receive the first
 * SEARCH_PLACE suggestion.
 */
@Composable
fun SuggestionListContent(
    searchType: DestinationButtonType,
    items: List<SearchSuggestion>,
    onClickItem: (SearchSuggestion) -> Unit,
    onClickTrend: (SearchSuggestion) -> Unit,
    onClickParking: (SearchSuggestion) -> Unit,
) {
    // isScrollInProgress is snapshot state, so reading it below makes this composable recompose
    // when scrolling starts or stops.
    val state = rememberLazyListState()
    val keyboardController = LocalSoftwareKeyboardController.current

    // 키워드 리스트를 스크롤 할 때 키보드 hide
    if (state.isScrollInProgress && keyboardController != null) {
        // hide runs during composition on each recomposition while scrolling. It is skipped when
        // no keyboard controller is provided.
        keyboardController.hide()
    }

    // This is the last AUTO_KEYWORD suggestion, or null if there is none. When it is null, no row
    // compares equal to it, so neither the shortcuts nor the thick divider appear.
    val LastKeyword = items.lastOrNull {
        it.type == SuggestionType.AUTO_KEYWORD
    }

    // The highlight for non-place rows comes from the first item only. An empty list gives an
    // empty string.
    val keyword = items.getOrNull(0)?.keyword ?: ""
    // The shortcuts target this first place result. In dummySuggestion that is the fifth entry.
    val searchPlace = items.firstOrNull { it.type == SuggestionType.SEARCH_PLACE }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = DesignColorPalette.bg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // wrapContentHeight lets the list end at its last row, so the outer column's bg colour
        // fills the rest of the screen.
        LazyColumn(
            state = state,
            modifier = Modifier
                .background(MaterialTheme.colors.background)
                .wrapContentHeight()
                .fillMaxWidth(),
            reverseLayout = false,
            verticalArrangement = Arrangement.Top,
        ) {
            itemsIndexed(items) { _, item ->
                val suggestionType = item.type
                // For example, a SEARCH_PLACE row gets the blue drive icon under KEYWORD or
                // CHANGE_END_POINT, and the gray map icon under CHANGE_START_POINT.
                val icon = when (suggestionType) {
                    SuggestionType.SEARCH_PLACE -> if (searchType == DestinationButtonType.KEYWORD || searchType == DestinationButtonType.CHANGE_END_POINT) {
                        R.drawable.ic_24_drive_blue
                    } else {
                        R.drawable.ic_24_map_line_gray
                    }
                    SuggestionType.AUTO_KEYWORD -> R.drawable.ic_24_search_item
                    SuggestionType.MY_PLACE -> R.drawable.ic_24_myplace_blue
                }
                // 검색어 연관 장소
                if (suggestionType == SuggestionType.SEARCH_PLACE) {
                    // singleClickable comes before padding, so the padded area is clickable too.
                    // The history row below uses the same order.
                    SearchSuggestionContent(
                        modifier = Modifier
                            .singleClickable { onClickItem(item) }
                            .padding(horizontal = 20.dp, vertical = 16.dp),
                        item = item,
                        icon = icon
                    )
                } else {
                    SearchHistoryItemContent(
                        modifier = Modifier
                            .singleClickable { onClickItem(item) }
                            .padding(horizontal = 20.dp, vertical = 16.dp),
                        highlight = keyword,
                        name = item.name,
                        icon = icon
                    )

                    // Example: in KEYWORD mode with a place result, the shortcuts follow the last
                    // AUTO_KEYWORD row. Comparison uses ==, so any item equal to LastKeyword under
                    // SearchSuggestion's equals also gets them.
                    if (item == LastKeyword && searchType == DestinationButtonType.KEYWORD && searchPlace != null) {
                        // The shortcuts share the keyword row's lazy item, so they scroll with it
                        // and sit above that item's trailing divider.
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // 주변 주차장 찾기
                            CustomItemContent(
                                modifier = Modifier
                                    .singleClickable { onClickParking(searchPlace) }
                                    .padding(horizontal = 20.dp, vertical = 16.dp),
                                title = searchPlace.name,
                                subtitle = stringResource(R.string.label_parking_around),
                                icon = app.design.R.drawable.navi_ic_24_parking_circle
                            )

                            // 주변 트렌드
                            CustomItemContent(
                                modifier = Modifier
                                    .singleClickable { onClickTrend(searchPlace) }
                                    .padding(horizontal = 20.dp, vertical = 16.dp),
                                title = searchPlace.name,
                                subtitle = stringResource(R.string.label_trend_around),
                                icon = R.drawable.ic_24_emoji_yum
                            )
                        }
                    }
                }

                // A regular row gets a 1dp neutral6 line inset 52dp, which is 20dp padding, a 24dp
                // icon and an 8dp gap, so the line starts under the text. The LastKeyword row
                // instead gets a full-width 8dp band in the bg colour.
                Divider(
                    modifier = Modifier
                        .padding(
                            start = if (item == LastKeyword) 0.dp else 52.dp,
                        )
                        .height(if (item == LastKeyword) 8.dp else 1.dp),
                    color = if (item == LastKeyword) DesignColorPalette.bg else DesignColorPalette.neutral6
                )
            }
        }
    }
}

/**
 * Under CHANGE_START_POINT no shortcut rows appear, even though dummySuggestion holds both keyword
 * and place entries.
 */
@Preview(showBackground = true)
@Composable
fun SuggestionListPreview() {
    TDesignTheme {
        // CHANGE_START_POINT hides the parking and trend shortcuts and shows the map icon for
        // places.
        SuggestionListContent(
            searchType = DestinationButtonType.CHANGE_START_POINT,
            items = dummySuggestion,
            onClickItem = {},
            onClickParking = {},
            onClickTrend = {}
        )
    }
}

/**
 * Draws one shortcut row: an icon, the title, the subtitle and a trailing arrow. The leading
 * divider sits outside the caller's modifier, so it is neither padded nor clickable.
 */
@Composable
private fun CustomItemContent(
    modifier: Modifier, title: String, subtitle: String, icon: Int
) {
    Divider(
        modifier = Modifier
            .padding(start = 52.dp)
            .height(1.dp),
        color = DesignColorPalette.neutral6
    )
    Row(
        modifier = modifier.semantics(mergeDescendants = true) { role = Role.Button },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f, true) fills all space left beside the arrow, which pins the arrow to the
        // row's end.
        Row(
            Modifier.weight(1f, true),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.CenterVertically),
                painter = painterResource(icon),
                contentDescription = "바로가기"
            )
            // weight(1f, false) lets a long title shrink and ellipsize without filling the space.
            // A short title keeps its natural width, so the subtitle follows right after it.
            Text(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .weight(1f, false)
                    .align(Alignment.CenterVertically),
                text = title,
                color = MaterialTheme.colors.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = tDesignTypography.body1,
            )
            // The leading space separates the subtitle from the title, since this text has no
            // padding of its own.
            Text(
                modifier = Modifier
                    .align(Alignment.CenterVertically),
                text = " $subtitle",
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = tDesignTypography.body1,
            )
        }

        // The arrow's description is the title, and it joins the merged button node along with the
        // other texts.
        Image(
            modifier = Modifier
                .padding(start = 8.dp)
                .size(24.dp)
                .align(Alignment.CenterVertically),
            painter = painterResource(R.drawable.ic_24_diagonal_arrow_gray),
            contentDescription = title
        )
    }
}
