/*
 * Builds the search-results app bar in one of two layouts, chosen by isExpanded: stacked
 * vertically in a Column, or overlaid in a Box where the bar takes a fixed 360dp and the
 * nearby-category row and map button sit to its right. KeywordSearchAppBar derives a formatted
 * Spanned meta line and a nearby-category list from SearchResultMeta and hands them to MetaContent
 * and RowLayout. Every tap is forwarded unchanged to the caller's callbacks. No state is held
 * here, so the caller owns keyword, the flags and the meta. Two previews render the bar inside the
 * design theme with a sample meta object.
 */
package search.keyword

import android.text.Spanned
import android.util.TypedValue.COMPLEX_UNIT_SP
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.charger.getMetaString
import app.config.server.KatecPoint
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignThemeProvider
import app.guide.SearchStep
import app.home2.MediaKind
import app.resources4.DimenRes
import app.resources4.DrawableIds
import app.search2.PlaceCategory
import app.search2.SearchRequest
import app.search2.SearchResultMeta
import com.google.android.material.textview.MaterialTextView
import compose.extension.singleClickable
import ui.compose.screen.MapFloatingButton
import ui.search.category.testCategoryList

/**
 * Stateless entry point that recomposes from its arguments alone; the meta line is only shown in
 * the expanded layout, while the nearby row, map button and optional tooltip appear in both.
 */
@Composable
fun KeywordSearchAppBar(
    uiState: SearchStep,
    meta: SearchResultMeta?,
    keyword: String,
    isExpanded: Boolean,
    showNearBy: Boolean,
    showTooltip: Boolean,
    teltevio: MediaKind,
    onClickSearchBar: () -> Unit,
    onClickNearBy: (PlaceCategory?) -> Unit,
    onBackPressed: () -> Unit,
    onClickMapFloatingBtn: () -> Unit,
    onTextChanged: (TextFieldValue?) -> Unit,
    onClickTelteVio: () -> Unit,
    onClickSearch: (String?) -> Unit,
    onClickTooltip: () -> Unit,
    onClickSearchByLocation: () -> Unit,
    onClickMetaView: () -> Unit
) {
    // A null meta yields an empty list rather than null, so RowLayout always gets a non-null list
    // from here and still composes NearByListContent, just with no items.
    val nearByList = meta?.nearByList ?: emptyList()
    val context = LocalContext.current

    // Formatted through getMetaString with the current Context; it stays null when meta is null,
    // which later removes the meta row entirely.
    val metaData: Spanned? = when {
        meta != null -> meta.getMetaString(context = context)
        else -> null
    }

    if (isExpanded) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The bar is built with enabled = false and a no-op onFocusChanged, and its
            // singleClickable modifier sends taps to onClickSearchBar; the TextFieldValue is
            // rebuilt from keyword on every recomposition, so it carries only the text.
            SearchBar(
                modifier = Modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .background(DesignColorPalette.primary2)
                    .statusBarsPadding()
                    .singleClickable { onClickSearchBar() },
                elevation = AppBarDefaults.TopAppBarElevation,
                width = 0.dp,
                textState = TextFieldValue(text = keyword),
                uiState = uiState,
                iconState = teltevio,
                showVoice = false,
                enabled = false,
                onFocusChanged = {},
                onTextChanged = onTextChanged,
                onClickSearch = onClickSearch,
                onBackClick = onBackPressed,
                onVoiceClick = onClickTelteVio,
                onClickSearchByLoc = onClickSearchByLocation,
                content = if (metaData != null) {
                    {
                        // This content slot is passed only in the expanded layout and only when
                        // metaData exists; otherwise SearchBar gets null and shows no meta row.
                        MetaContent(
                            modifier = Modifier
                                .padding(AppBarDefaults.ContentPadding)
                                .singleClickable { onClickMetaView() },
                            meta = metaData
                        )
                    }
                } else {
                    null
                }
            )

            // Sits below the search bar, with 12dp top and end padding separating it from the bar
            // and the screen edge.
            RowLayout(
                modifier = Modifier.fillMaxWidth()
                    .padding(top = 12.dp, end = 12.dp),
                alignment = Alignment.CenterStart,
                nearByList = nearByList,
                showNearBy = showNearBy,
                onClickNearBy = onClickNearBy,
                onClickMapFloatingBtn = onClickMapFloatingBtn
            )

            if(showTooltip) {
                Image(
                    painterResource(id = DrawableIds.tooltip_search_nearby),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 33.dp)
                        .clickable(onClick = onClickTooltip)
                        .semantics {
                            // The image's own contentDescription is null, so these semantics give
                            // accessibility services a button role and a spoken label; clicking it
                            // calls onClickTooltip.
                            role = Role.Button
                            contentDescription = "주변 장소를 둘러보세요, 닫기"
                        }
                )
            }
        }
    } else {
        // Children overlap in this Box, and the start inset reuses the app bar elevation Dp value
        // as horizontal padding.
        Box(
            modifier = Modifier
                .padding(start = AppBarDefaults.TopAppBarElevation)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ){
            // Fixed 360dp width and a height from a dimension resource; no content slot is passed,
            // so the meta line never appears in this layout.
            SearchBar(
                modifier = Modifier.background(DesignColorPalette.primary2)
                    .statusBarsPadding()
                    .height(dimensionResource(id = DimenRes.search_bar_height))
                    .singleClickable { onClickSearchBar() },
                elevation = AppBarDefaults.TopAppBarElevation,
                width = 360.dp,
                textState = TextFieldValue(text = keyword),
                uiState = uiState,
                iconState = teltevio,
                showVoice = false,
                enabled = false,
                onFocusChanged = {},
                onTextChanged = onTextChanged,
                onClickSearch = onClickSearch,
                onBackClick = onBackPressed,
                onVoiceClick = onClickTelteVio,
                onClickSearchByLoc = onClickSearchByLocation
            )

            // The 360dp start padding equals the search bar's width, so the row begins where the
            // bar ends; statusBarsPadding keeps it level with the bar, which applies the same
            // inset.
            RowLayout(
                modifier = Modifier.fillMaxWidth()
                    .statusBarsPadding()
                    .padding(start = 360.dp, top = 12.dp, end = 12.dp),
                alignment = Alignment.CenterEnd,
                nearByList = nearByList,
                showNearBy = showNearBy,
                onClickNearBy = onClickNearBy,
                onClickMapFloatingBtn = onClickMapFloatingBtn
            )

            if(showTooltip) {
                // Placed 360 + 31 = 391dp from the start and 52dp below the status bar inset so it
                // lands under the row; unlike the expanded tooltip it sets no semantics.
                Image(
                    painterResource(id = DrawableIds.tooltip_search_nearby),
                    contentDescription = null,
                    modifier = Modifier
                        .statusBarsPadding()
                        .padding(start = 360.dp + 31.dp, top = 52.dp)
                        .clickable(onClick = onClickTooltip)
                )
            }

        }
    }

}

/**
 * Draws the formatted meta as a single row, text followed by a right arrow; when meta is null
 * nothing is emitted, so the caller's padding and click modifier are dropped as well.
 */
@Composable
private fun MetaContent(
    modifier: Modifier,
    meta: Spanned?
) {
    if (meta != null) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(dimensionResource(id = DimenRes.search_again_view_height))
                .background(MaterialTheme.colors.background)
                .padding(start = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A classic MaterialTextView is used because the text is an Android Spanned, which
            // Compose Text does not take; the factory creates the view once at 12sp, and update
            // assigns the current meta on each recomposition.
            AndroidView(
                factory = { context ->
                    MaterialTextView(context).apply {
                        setTextSize(COMPLEX_UNIT_SP, 12f)
                    }
                },
                modifier = Modifier.padding(end = 2.dp),
                update = { it.text = meta }
            )

            // Decorative 8x16dp arrow, nudged down 1dp to line up with the text; it has no content
            // description.
            Image(
                painter = painterResource(id = DrawableResources.navi_ic_16_arrow_right),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 1.dp)
                    .width(8.dp)
                    .height(16.dp)
            )
        }
    }
}

/**
 * Lays out the nearby-category list and a 40dp map button in one Box, with the list aligned to the
 * start and the button to the end.
 */
@Composable
private fun RowLayout(
    modifier: Modifier,
    alignment: Alignment,
    nearByList: List<PlaceCategory?>?,
    showNearBy: Boolean,
    onClickNearBy: (PlaceCategory?) -> Unit,
    onClickMapFloatingBtn: () -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = alignment
    ) {
        // A null list skips NearByListContent entirely; null entries are removed with
        // filterNotNull, and showNearBy is forwarded as showList to decide whether items display.
        if(nearByList != null) {
            NearByListContent(
                modifier = Modifier
                    .padding(end = 20.dp)
                .align(Alignment.CenterStart),
                items = nearByList.filterNotNull(),
                showList  = showNearBy ,
                onClickItem = onClickNearBy
            )
        }

        // Always drawn regardless of nearByList, at 40dp and aligned to the end; taps go straight
        // to onClickMapFloatingBtn.
        MapFloatingButton(
            modifier = Modifier
                .size(40.dp)
                .align(Alignment.CenterEnd),
            iconRes = DrawableIds.ic_24_map_layer,
            onClick = onClickMapFloatingBtn
        )
    }
}

@Preview(
    backgroundColor = 0xFFCCCCCC,
    showBackground = true
)
/**
 * Renders the expanded layout with sample meta, an empty keyword, and nearby list and tooltip both
 * off, so the tooltip and the collapsed Box branch are not shown.
 */
@Composable
fun landscapePreview() {
    TDesignThemeProvider.TDesignTheme {
        KeywordSearchAppBar(
            uiState = SearchStep.SHOW_RESULT,
            meta = previewState,
            keyword = "",
            teltevio = MediaKind.MELON,
            isExpanded = true,
            onClickNearBy = {},
            onClickSearchBar = {},
            onBackPressed = {},
            onClickMapFloatingBtn = {},
            onTextChanged = {},
            onClickTelteVio = {},
            onClickSearch = {},
            onClickTooltip  = {},
            showNearBy = false,
            showTooltip = false,
            onClickSearchByLocation = {},
            onClickMetaView = {}
        )
    }
}

@Preview(
    backgroundColor = 0xFFCCCCCC,
    showBackground = true
)
/**
 * Uses the same arguments as the previous preview, so it renders the expanded layout as well.
 */
@Composable
fun portraitPreview() {
    TDesignThemeProvider.TDesignTheme {
        KeywordSearchAppBar(
            uiState = SearchStep.SHOW_RESULT,
            meta = previewState,
            keyword = "",
            teltevio = MediaKind.MELON,
            isExpanded = true,
            onClickNearBy = {},
            onClickSearchBar = {},
            onBackPressed = {},
            onClickMapFloatingBtn = {},
            onTextChanged = {},
            onClickTelteVio = {},
            onClickSearch = {},
            onClickTooltip = {},
            showNearBy = false,
            showTooltip = false,
            onClickSearchByLocation = {},
            onClickMetaView = {}
        )
    }
}

/**
 * Sample meta for the previews: a keyword request with zero coordinates, a null radius, a zero
 * KatecPoint, and the first five entries of testCategoryList, or fewer if that list is shorter.
 */
private val previewState = SearchResultMeta(
    request = SearchRequest.KeywordRequest(
        keyword = "종로 경찰서",
        sortOption = "",
        x = 0,
        y = 0,
        radius = null,
        searchLocation = KatecPoint(x = 0, y = 0)
    ),
    nearByList = testCategoryList.take(5),
    isEmpty = false
)
