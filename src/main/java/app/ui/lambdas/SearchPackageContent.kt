/*
 * Renders a place's discount-package section in Compose: a divider, an optional title block, a
 * horizontally scrolling row of category chips, and a fixed-height list of the selected category's
 * items. SearchPackageContent only reads PackageState and never changes it. Every selection leaves
 * through a callback, so the caller must supply a new selectedCategory and selectedItem before any
 * highlight moves. PackageCategoryTab measures each chip's text through PackageCategoryContent and
 * keeps those widths in a remembered state list keyed on the category list. Categories with an
 * action link go to the more-package callback instead of being selected, and a selected empty
 * category shows a request prompt.
 */
package app.ui.lambdas

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.typography.DesignColorPalette
import app.design.typography.DesignTypography
import app.design.typography.TDesignTheme
import app.guide.PackageState
import app.place.PlaceInfo
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import app.search2.SearchPackage
import vertical.common.compose.singleClickable
import compose.slider.WrapWidthScrollableTabRow

/**
 * Sample categories for the previews below, one for each visible case. The first has two items,
 * and its first item name is a long repeated string that exercises the one-line ellipsis. The
 * second has a single item, the third has no items and shows the empty prompt when selected, and
 * the fourth has an action link that the tab row routes to onClickMorePackage instead of selecting
 * it.
 */
val dummyPackageList = listOf(
    SearchPackage.Category(
        "",
        "주차패스할인받기\uD83D\uDCB0",
        listOf(
            SearchPackage.Item(
                "KTM",
                5,
                0,
                0,
                "PRODUCT_SERVICE",
                "발레주차 25,000원" +
                        "발레주차 25,000원" +
                        "발레주차 25,000원" +
                        "발레주차 25,000원" +
                        "발레주차 25,000원" +
                        "발레주차 25,000원" +
                        "발레주차 25,000원" +
                        "발레주차 25,000원",
                "샘플모빌리티 코엑스주차장",
                "할인특가",
                6656L
            ),
            SearchPackage.Item(
                "KTM",
                4,
                0,
                0,
                "PRODUCT_SERVICE",
                "종일권 18,000원",
                "샘플모빌리티 코엑스주차장",
                "할인특가",
                6656L
            )
        ),
        null
    ),
    SearchPackage.Category(
        "",
        "할인특가",
        listOf(
            SearchPackage.Item(
                "KTM",
                501005,
                0,
                0,
                "PARKING",
                "주차 시간당 1,200원 할인⬇️",
                "무역센터(코엑스) 주차장",
                "주차패스할인받기\uD83D\uDCB0",
                12302L
            )
        ),
        null
    ),
    SearchPackage.Category(
        "",
        "공영",
        listOf(),
        null
    ),
    SearchPackage.Category(
        "",
        "방문할인 더보기",
        listOf(),
        "samplenavi://common?data={\"page\":\"search_around\",\"x\":\"37.5116828\",\"y\":\"127.059151\",\"category\":\"20\",\"filter\":\"{\\\"parking\\\":\\\"free_parking\\\"}\"}"
    )
)

/**
 * Stateless entry point that reports each interaction with the data the caller needs. Category
 * taps arrive as (item, true) and item taps as (item, false). Detail taps carry
 * searchPackage.analysisKey, and action-link taps carry parentPlaceInfo.
 */
@Composable
internal fun SearchPackageContent(
    modifier: Modifier,
    state: PackageState,
    onClickBtnRequest: () -> Unit,
    onClickMorePackage: (String, PlaceInfo) -> Unit,
    onClickPackageItem: (SearchPackage.Item, Boolean) -> Unit,
    onClickPackageDetail: (SearchPackage.Item, String) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A 1dp divider inset 20dp on each side, drawn first whether or not a title follows.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp)
                .height(1.dp)
                .background(DesignColorPalette.neutral6)
        )

        // The header row appears only when title is non-null; subTitle is nested inside it, so a
        // subtitle without a title is never shown.
        state.searchPackage.title?.let { title ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 16.dp, end = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier) {
                    Text(
                        text = title,
                        color = MaterialTheme.colors.onBackground,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )

                    state.searchPackage.subTitle?.let { subTitle ->
                        Text(
                            text = subTitle,
                            color = DesignColorPalette.neutral2,
                            fontSize = 12.sp,
                            modifier = Modifier.padding(top = 2.dp)
                        )
                    }
                }
            }
        }

        PackageCategoryTab(
            modifier = Modifier,
            items = state.searchPackage.categories,
            selectedCategory = state.selectedCategory,
            onCategorySelected = { category ->
                // a category without items is reported as a placeholder item
                val item = if (category.items.getOrNull(0) == null) {
                    // Example: selecting the third sample category, which has no items, reports an
                    // Item with empty strings and zero numbers. It carries only
                    // parentPlaceInfo.name and the category name, so the caller still learns which
                    // category was picked.
                    SearchPackage.Item("", 0, 0, 0, "", "", state.parentPlaceInfo.name, category.name, 0L)
                } else {
                    // Otherwise the category's first item is reported, so picking a category also
                    // names a default item.
                    category.items[0]
                }
                onClickPackageItem(item, true)
            },
            onClickMorePackage = { actionLink ->
                onClickMorePackage(actionLink, state.parentPlaceInfo)
            }
        )

        // Fixed 128dp body: each item row is 58dp tall plus 3dp of padding above and below, so two
        // rows fill it exactly (2 × 64 = 128).
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(128.dp)
                .padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // When selectedCategory is null this check is false, and the else branch then iterates
            // nothing, which leaves the body blank.
            if (state.selectedCategory?.items?.isEmpty() == true) { // 패키지가 없는 카테고리인 경우
                // Both texts of EmptyCategoryContent stack in this centered column, message first;
                // the 16dp top padding, border and click handler apply only to the request label
                // below it.
                EmptyCategoryContent(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .border(
                            width = 1.dp,
                            color = DesignColorPalette.neutral5,
                            shape = RoundedCornerShape(4.dp)
                        )
                        .singleClickable {
                            onClickBtnRequest()
                        }
                )
            } else {
                // The highlight follows Item equality with state.selectedItem, not the item's
                // position.
                state.selectedCategory?.items?.forEach { item ->
                    PackageItemContent(
                        item = item,
                        selected = item == state.selectedItem,
                        onClick = {
                            onClickPackageItem(item, false)
                        },
                        onDetailClick = { item ->
                            onClickPackageDetail(item, state.searchPackage.analysisKey)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Draws one package row. Selection changes the 1dp border from neutral6 to the primary color and
 * tints the name with primary; the poi line and detail pill look the same in both states.
 */
@Composable
private fun PackageItemContent(
    item: SearchPackage.Item,
    selected: Boolean,
    onClick: () -> Unit,
    onDetailClick: (SearchPackage.Item) -> Unit
) {
    // The whole 58dp row is the tap target for onClick, and singleClickable wraps the handler
    // instead of plain clickable.
    Surface(
        modifier = Modifier
            .padding(vertical = 3.dp)
            .fillMaxWidth()
            .height(58.dp)
            .singleClickable { onClick() },
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colors.background,
        contentColor = if (selected) MaterialTheme.colors.background else MaterialTheme.colors.onBackground,
        border = if (selected) {
            BorderStroke(1.dp, MaterialTheme.colors.primary)
        } else {
            BorderStroke(1.dp, DesignColorPalette.neutral6)
        }
    ) {
        Row(
            modifier = Modifier.padding(
                start = 16.dp,
                top = 8.dp,
                end = 16.dp,
                bottom = 8.dp
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top
            ) {
                // The name is limited to one line with an ellipsis, which is what the long first
                // sample item relies on in the previews.
                Text(
                    text = item.name,
                    color = if (selected) MaterialTheme.colors.primary else MaterialTheme.colors.onBackground,
                    fontSize = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The badge is drawn only when item.isTService() returns true; the poi name
                    // follows it in either case.
                    if (item.isTService()) {
                        Image(
                            painterResource(DrawableIds.img_16_badge_kakaot),
                            contentDescription = "샘플모빌리티 뱃지",
                            modifier = Modifier.padding(
                                start = 0.dp,
                                end = 2.dp,
                                top = 0.dp,
                                bottom = 0.dp
                            )
                        )
                    }
                    Text(
                        text = item.poiName,
                        color = DesignColorPalette.neutral3,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // The detail pill has its own clickable, which handles taps inside its 64×40dp area.
            // Those taps reach onDetailClick rather than the row's onClick.
            Surface(
                modifier = Modifier
                    .width(64.dp)
                    .height(40.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .clickable { onDetailClick(item) },
                shape = RoundedCornerShape(20.dp),
                color = MaterialTheme.colors.primary,
            ) {
                Text(
                    text = stringResource(
                        StringResourceIds.search_package_item_detail_button_caption
                    ),
                    textAlign = TextAlign.Center,
                    color = MaterialTheme.colors.onPrimary,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * Resolves the selected tab by equality with selectedCategory. It passes the measured width of
 * that tab's chip to WrapWidthScrollableTabRow as indicatorWidth, and replaces the indicator and
 * divider with empty lambdas.
 */
@Composable
fun PackageCategoryTab(
    modifier: Modifier,
    items: List<SearchPackage.Category>,
    selectedCategory: SearchPackage.Category?,
    onCategorySelected: (SearchPackage.Category) -> Unit,
    onClickMorePackage: (String) -> Unit
) {
    val density = LocalDensity.current

    // A null selectedCategory, or one not found in items, gives -1, which falls back to 0, so the
    // first tab is drawn as selected. With an empty list the index stays 0, and the width lookup
    // below yields 0.dp.
    var selectedIndex = items.indexOfFirst { it == selectedCategory }
    if (selectedIndex < 0) selectedIndex = 0

    // Widths start at 0.dp, one per category, and the list is rebuilt only when items changes by
    // equality, so the measured widths survive ordinary recompositions. Because it is a snapshot
    // state list, each width written later recomposes the row with the new indicatorWidth.
    val tabWidths = remember(items) {
        val tabWidthStateList = mutableStateListOf<Dp>()
        repeat(items.count()) {
            tabWidthStateList.add(0.dp)
        }
        tabWidthStateList
    }

    // Until the selected chip's text has been laid out once, indicatorWidth is 0.dp.
    WrapWidthScrollableTabRow(
        indicatorWidth = tabWidths.getOrNull(selectedIndex) ?: 0.dp,
        modifier = modifier.height(58.dp),
        tabs = {
            items.forEachIndexed { index, category ->

                Tab(
                    selected = index == selectedIndex,
                    onClick = {
                        // categories with an action link open it instead of being selected
                        val actionLink = category.actionLink
                        if (actionLink.isNullOrEmpty()) {
                            onCategorySelected(category)
                        } else {
                            // A category with an action link is never passed to
                            // onCategorySelected, so the current selection stays where it was.
                            onClickMorePackage(actionLink)
                        }
                    },
                    modifier = Modifier
                        .padding(horizontal = 4.dp, vertical = 12.dp)
                        .wrapContentSize()
                        .clip(RoundedCornerShape(16.dp))
                        .clipToBounds()
                ) {
                    // Here `it` is the pixel width reported by onWidthChanged. Example: text laid
                    // out 100 px wide at density 2.0 stores 50dp + 18dp = 68dp at this index. The
                    // getOrNull guard skips the write when the index lies outside the list.
                    PackageCategoryContent(
                        name = category.name,
                        selected = index == selectedIndex,
                        onWidthChanged = {
                            // store the measured width of this tab
                            tabWidths.getOrNull(index)?.let { _ ->
                                tabWidths[index] = with(density) { it.toDp() + 18.dp }
                            }
                        }
                    )
                }
            }
        },
        selectedTabIndex = selectedIndex,
        containerColor = Color.Transparent,
        edgePadding = 20.dp,
        indicator = {},
        divider = {},
    )
}

/**
 * Emits two siblings straight into the caller's layout: the empty-category message with fixed
 * padding, then the request label inside a Box. Only the Box receives the modifier, so a caller's
 * border and click target wrap the label alone.
 */
@Composable
fun EmptyCategoryContent(
    modifier: Modifier = Modifier
) {
    Text(
        text = stringResource(
            StringResourceIds.search_package_item_empty
        ),
        modifier = Modifier.padding(
            horizontal = 12.dp,
            vertical = 6.dp
        ),
        color = DesignColorPalette.neutral3,
        fontSize = 16.sp
    )
    // The Box aligns the label to its top-start corner, and the label keeps to one line with an
    // ellipsis.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = stringResource(
                StringResourceIds.search_request_package
            ),
            modifier = Modifier
                .wrapContentSize()
                .padding(horizontal = 10.dp, vertical = 8.dp),
            style = DesignTypography.body1Regular,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Draws one category chip and reports the text's laid-out width in pixels each time onTextLayout
 * runs. That width excludes the 12dp horizontal padding; the tab adds 18dp on top of the raw value
 * when it converts it.
 */
@Composable
private fun PackageCategoryContent(
    name: String,
    selected: Boolean,
    onWidthChanged: (Int) -> Unit
) {
    // Selected and unselected chips differ in fill and in content color, while the neutral6 border
    // stays the same in both states.
    val backgroundColor = if (selected) DesignColorPalette.t_flight else DesignColorPalette.primary2
    val contentColor = if (selected) MaterialTheme.colors.background else MaterialTheme.colors.onBackground

    Surface(
        shape = RoundedCornerShape(16.dp),
        color = backgroundColor,
        contentColor = contentColor,
        border = BorderStroke(1.dp, DesignColorPalette.neutral6)
    ) {
        Text(
            text = name,
            modifier = Modifier
                .padding(
                    start = 12.dp,
                    top = 6.dp,
                    end = 12.dp,
                    bottom = 6.dp
                ),
            color = if (selected) MaterialTheme.colors.background else MaterialTheme.colors.onBackground,
            fontSize = 14.sp,
            onTextLayout = {
                onWidthChanged(it.size.width)
            }
        )
    }
}

/**
 * Both full previews select the first sample category and its first item. The first chip is
 * therefore highlighted and the long-named item is drawn selected; this preview also includes a
 * title and subtitle.
 */
@Preview(showBackground = true)
@Composable
private fun PackageContentPreviewWithTitle() {
    TDesignTheme {
        // PackageState starts with an empty SearchPackage and is copied, so only the fields
        // overridden below differ from their defaults.
        with(PackageState(searchPackage = SearchPackage())) {
            SearchPackageContent(
                modifier = Modifier.padding(start = 20.dp, end = 20.dp),
                state = this.copy(
                    searchPackage = this.searchPackage.copy(
                        title = "어디에서든 편하게, 샘플모빌리티 장소별 할인",
                        subTitle = "할인쿠폰 받기",
                        categories = dummyPackageList.toMutableList()
                    ),
                    selectedCategory = dummyPackageList.firstOrNull(),
                    selectedItem = dummyPackageList.firstOrNull()?.items?.firstOrNull()
                ),
                onClickBtnRequest = { "Clicked btRequest" },
                onClickMorePackage = { actionLink, info -> },
                onClickPackageItem = { item, isCategory -> },
                onClickPackageDetail = { item, str -> }
            )
        }
    }
}

/**
 * Same data as the previous preview, but title and subTitle are null, which removes the header row
 * entirely.
 */
@Preview(showBackground = true)
@Composable
private fun PackageContentPreviewWithoutTitle() {
    TDesignTheme {
        with(PackageState(searchPackage = SearchPackage())) {
            SearchPackageContent(
                modifier = Modifier.padding(start = 20.dp, end = 20.dp),
                state = this.copy(
                    searchPackage = this.searchPackage.copy(
                        title = null,
                        subTitle = null,
                        categories = dummyPackageList.toMutableList()
                    ),
                    selectedCategory = dummyPackageList.firstOrNull(),
                    selectedItem = dummyPackageList.firstOrNull()?.items?.firstOrNull()
                ),
                onClickBtnRequest = { "Clicked btRequest" },
                onClickMorePackage = { actionLink, info -> },
                onClickPackageItem = { item, isCategory -> },
                onClickPackageDetail = { item, str -> }
            )
        }
    }
}

/**
 * Shows the empty-state prompt alone, with the same bordered modifier that SearchPackageContent
 * passes and a no-op click handler.
 */
@Preview(showBackground = true)
@Composable
private fun EmptyContentPreview() {
    TDesignTheme {
        EmptyCategoryContent(
            modifier = Modifier
                .padding(top = 16.dp)
                .clip(RoundedCornerShape(4.dp))
                .border(
                    width = 1.dp,
                    color = DesignColorPalette.neutral5,
                    shape = RoundedCornerShape(4.dp)
                )
                .clickable {}
        )
    }
}
