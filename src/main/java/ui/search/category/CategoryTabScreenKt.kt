/*
 * Draws a horizontally scrolling row of place-category tabs, each an optional icon beside a label,
 * with the selected tab shown by a primary-colour tint and bold text. CategoryTabScreen creates
 * one CategoryTabItem per entry in tabState.items, and each item's text layout writes that tab's
 * width into a shared state list. The tab row reads the width of the selected tab from that list.
 * Clicks only report the index and name upward, so the highlighted tab changes only when the
 * caller supplies a new tabState.selectedIndex. Two previews render the full row from
 * testCategoryList and a single selected tab.
 */
package ui.search.category

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.interaction.MutableInteractionSource
import coil.compose.AsyncImage
import compose.slider.WrapWidthScrollableTabRow
import app.design.typography.neutral2
import app.design.typography.TDesignTheme
import app.design.typography.TDesignTypography
import app.guide.CategoryTabState
import app.resources4.DimenRes
import app.search2.PlaceCategory

/**
 * Codes, names and image URLs repeat in this list, and every entry has depth 1, so tabs can be
 * told apart only by position.
 */
val testCategoryList: List<PlaceCategory> = listOf(
    PlaceCategory(
        code = PlaceCategory.CategoryCode.PARKING.code,
        depth = 1,
        name = "주차장",
        symbol = "https://images.example/category/symbol/v3/opaque_parking.png",
        dark_symbol = "https://images.example/category/symbol/v3/opaque_parking_d.png",
        sortOptions = listOf(
            PlaceCategory.SortOption(
                name = "재정렬",
                type = "타입"
            )
        ),
        radius = 1000,
    ),
    PlaceCategory(
        code = PlaceCategory.CategoryCode.GasSt.code,
        depth = 1,
        name = "주유소",
        symbol = "https://images.example/category/symbol/v3/opaque_parking.png",
        dark_symbol = "https://images.example/category/symbol/v3/opaque_parking_d.png",
        sortOptions = listOf(
            PlaceCategory.SortOption(
                name = "재정렬",
                type = "타입"
            )
        ),
        radius = 1000,
    ),
    PlaceCategory(
        code = PlaceCategory.CategoryCode.LPG.code,
        depth = 1,
        name = "LPG",
        symbol = "https://images.example/category/symbol/v3/opaque_parking.png",
        dark_symbol = "https://images.example/category/symbol/v3/opaque_parking_d.png",
        sortOptions = listOf(
            PlaceCategory.SortOption(
                name = "재정렬",
                type = "타입"
            )
        ),
        radius = 1000,
    ),
    PlaceCategory(
        code = PlaceCategory.CategoryCode.Cafe.code,
        depth = 1,
        name = "카페",
        symbol = "https://images.example/category/symbol/v3/opaque_parking.png",
        dark_symbol = "https://images.example/category/symbol/v3/opaque_parking_d.png",
        sortOptions = listOf(
            PlaceCategory.SortOption(
                name = "재정렬",
                type = "타입"
            )
        ),
        radius = 1000,
    ),
    PlaceCategory(
        code = PlaceCategory.CategoryCode.Electronic.code,
        depth = 1,
        name = "전기차",
        symbol = "https://images.example/category/symbol/v3/opaque_parking.png",
        dark_symbol = "https://images.example/category/symbol/v3/opaque_parking_d.png",
        sortOptions = listOf(
            PlaceCategory.SortOption(
                name = "재정렬",
                type = "타입"
            )
        ),
        radius = 1000,
    ),
    PlaceCategory(
        code = PlaceCategory.CategoryCode.PARKING.code,
        depth = 1,
        name = "주차장",
        symbol = "https://images.example/category/symbol/v3/opaque_parking.png",
        dark_symbol = "https://images.example/category/symbol/v3/opaque_parking_d.png",
        sortOptions = listOf(
            PlaceCategory.SortOption(
                name = "재정렬",
                type = "타입"
            )
        ),
        radius = 1000,
    ),
    PlaceCategory(
        code = PlaceCategory.CategoryCode.GasSt.code,
        depth = 1,
        name = "주유소",
        symbol = "https://images.example/category/symbol/v3/opaque_parking.png",
        dark_symbol = "https://images.example/category/symbol/v3/opaque_parking_d.png",
        sortOptions = listOf(
            PlaceCategory.SortOption(
                name = "재정렬",
                type = "타입"
            )
        ),
        radius = 1000,
    )
)

@Composable
fun CategoryIcon(category: PlaceCategory, selected: Boolean) {
    // The icon URL follows the current system theme, so switching dark mode recomposes this icon
    // with the URL that getImageUrl returns for the new theme.
    val isDarkTheme = isSystemInDarkTheme()
    val url = category.getImageUrl(isDarkTheme)
    // When getImageUrl gives null, no image is composed and no 16dp space is kept, so the label
    // sits alone in its row.
    url?.let {
        AsyncImage(
            model = url,
            contentDescription = category.name,
            modifier = Modifier.width(16.dp).height(16.dp),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit,
            colorFilter = if (selected) {
                // The selected icon is tinted with the same primary colour as the selected label,
                // while an unselected icon gets no filter and keeps its own colours.
                ColorFilter.tint(MaterialTheme.colors.primary)
            } else {
                null
            }
        )
    }
}

@Composable
fun CategoryTabItem(
    category: PlaceCategory,
    selected: Boolean,
    onTextLayout: (TextLayoutResult) -> Unit,
    onClick: () -> Unit,
) {
    // Modifiers apply in order, so padding placed after selectable lies inside the touch area and
    // the 10dp on each side is clickable. The transparent ripple colour means pressing a tab shows
    // no visible ripple, and Role.Tab gives it tab semantics for accessibility.
    Row(
        modifier = Modifier
            .height(40.dp)
            .selectable(
                selected,
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    bounded = true,
                    color = Color.Transparent
                ),
                onClick = onClick,
                role = Role.Tab
            )
            .padding(horizontal = 10.dp).wrapContentWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The icon comes first, and the label's 2dp start padding is the only gap between them.
        CategoryIcon(category, selected)
        // The Text layout result is passed straight to the caller; CategoryTabScreen uses it to
        // measure how wide this tab's label is.
        Text(
            text = category.name,
            modifier = Modifier
                .padding(start = 2.dp)
                .align(Alignment.CenterVertically),
            color = if (selected) MaterialTheme.colors.primary else neutral2,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            style = TDesignTypography.body2,
            onTextLayout = onTextLayout
        )
    }
}

@Composable
fun CategoryTabScreen(tabState: CategoryTabState, onClick: (Int, String) -> Unit) {
    // This resource height sets the whole tab row, while each tab inside is a fixed 40dp high.
    val height = dimensionResource(DimenRes.category_search_tab_height)
    // With no items nothing is composed, which also keeps widthList[tabState.selectedIndex] below
    // from indexing an empty list.
    if (tabState.items.isNotEmpty()) {

        // Density converts the label's pixel width to dp. The width list below is rebuilt, filled
        // with 0.dp, only when the item count changes, so a new list of the same size keeps the
        // old widths.
        val density = LocalDensity.current
        // Width of each tab, updated once its text has been laid out
        val widthList = remember(tabState.items.size) { mutableStateListOf<Dp>().apply { repeat(tabState.items.size) { add(0.dp) } } }

        // The row gets the selected tab's width and index. That width stays 0.dp until the
        // selected tab's text has been laid out. selectedIndex must lie in 0 until items.size, or
        // the list lookup throws IndexOutOfBoundsException.
        WrapWidthScrollableTabRow(
            widthList[tabState.selectedIndex],
            tabState.selectedIndex,
            modifier = Modifier.wrapContentWidth().height(height),
            containerColor = MaterialTheme.colors.background,
            contentColor = MaterialTheme.colors.onPrimary,
            10.dp
        ) {


            // There is one tab for each item, and a tab is selected exactly when its position
            // equals selectedIndex, so equal entries such as the repeated parking ones are told
            // apart by index.
            tabState.items.forEachIndexed { index, item ->
                val selected = tabState.selectedIndex == index
                // Clicking reports the tab's index and its display name, and this function changes
                // no selection state itself.
                CategoryTabItem(
                    category = item,
                    selected = selected,
                    onTextLayout = { result ->
                        widthList[index] = (with(density) {
                            // The stored width is the label's width plus a fixed 18dp; for
                            // example, 90px at density 2.0 gives 45dp + 18dp = 63dp. Writing to
                            // the state list recomposes the row that reads it.
                            result.size.width.toDp()
                        } + 18.dp)
                    },
                    onClick = {
                        onClick.invoke(index, item.name)
                    }
                )
            }
        }
    }
}

/**
 * Previews the full row with the sample list, the first tab selected and a click handler that does
 * nothing.
 */
@Preview
@Composable
fun PreviewCategoryTab() {

    // prevSelectedIndex is set only to build the state, because CategoryTabScreen reads only items
    // and selectedIndex.
    val tabState = CategoryTabState(
        selectedIndex = 0,
        items = testCategoryList,
        prevSelectedIndex = 0
    )
    // TDesignTheme supplies the MaterialTheme colours that the tint, text and row container read.
    TDesignTheme {

        CategoryTabScreen(
            tabState,
            onClick = { idx, name ->

            }
        )
    }

}

/**
 * Previews one tab in its selected state, outside any tab row.
 */
@Preview
@Composable
fun PreviewSearchCategoryItem() {

    TDesignTheme {

        // A no-op onTextLayout means no width is recorded here, so this preview shows only the
        // item's own look.
        CategoryTabItem(
            category = PlaceCategory(
                code = PlaceCategory.CategoryCode.PARKING.code,
                depth = 1,
                name = "주차장",
                symbol = "https://images.example/category/symbol/v3/opaque_parking.png",
                dark_symbol = "https://images.example/category/symbol/v3/opaque_parking_d.png",
                sortOptions = listOf(
                    PlaceCategory.SortOption(
                        name = "재정렬",
                        type = "타입"
                    )
                ),
                radius = 1000,
            ), selected = true, onTextLayout = { }, onClick = {

            }
        )
    }
}
