/*
 * Adds a car catalog grid to a lazy list and picks what to show from the catalog state: a shimmer
 * placeholder while loading, rows of clickable cells on success, and nothing on error. The state
 * supplies the rows already grouped, with separate groupings for portrait and landscape. Short
 * rows are padded with empty weighted spacers so every cell keeps the same width. Each cell is a
 * constraint layout with an icon, a title under it and an optional badge pinned to the icon's
 * top-end corner. A tap hands the cell's item to the caller's callback.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.carinsurance.CarCatalogState
import app.carinsurance.CatalogItem
import app.confirmdialog.NinePatchText
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body2Regular
import app.design.typography.caption2Bold
import app.resources4.DrawableIds
import app.toast.roundRippleClickable
import app.toast.updateSizeToDp
import coil.compose.AsyncImage
import ui.compose.screen.Shimmer

/**
 * Declared on LazyListScope, so it adds list items rather than drawing directly, and it must be
 * called inside a lazy list's content block.
 */
fun LazyListScope.CarOwnerCatalogContent(
    state: CarCatalogState,
    isPortrait: Boolean,
    onClickItem: (CatalogItem) -> Unit
) {
    when (state) {
        is CarCatalogState.LoadingState -> {
            // A fixed key keeps the placeholder as one stable list item across recompositions.
            item(key = "CATALOG_LOADING") {
                CatalogLoadingContent()
            }
        }

        is CarCatalogState.SuccessState -> {
            // Each element of rows is the list of items for one grid row.
            val rows = if (isPortrait) state.portraitVisibleItems else state.landscapeVisibleItems
            // Keys come from the row's position, not from its items, so a key belongs to whatever
            // row currently sits at that index.
            itemsIndexed(
                rows,
                key = { index, _ ->
                    "CATALOG_ROW_$index"
                }
            ) { row, catalogItems ->
                if (row == 0) {
                    // Top spacing is added only above the first row.
                    Spacer(modifier = Modifier.height(20.dp))
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    catalogItems.forEach {
                        CatalogItemContent(
                            modifier = Modifier.weight(1f),
                            item = it,
                            onClickItem = onClickItem
                        )
                    }
                    // Fill the rest of the row so every item keeps the same width
                    val itemCountInRow = if (isPortrait) 4 else 6
                    // For example, a portrait row with 3 items gets 4 - 3 = 1 spacer, so each cell
                    // still takes a quarter of the width. A row with more items than the count
                    // gets no spacer, because repeat does nothing for a negative count, and its
                    // cells simply share the width.
                    repeat(itemCountInRow - catalogItems.size) {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
                // Spacing goes between rows only, never after the last one.
                if (row < rows.lastIndex) {
                    Spacer(modifier = Modifier.height(12.dp))
                }
            }
        }

        is CarCatalogState.ErrorState -> {

        }
    }
}

@Composable
private fun CatalogIconBadge(
    modifier: Modifier,
    badgeInfo: CatalogItem.BadgeInfo
) {
    // Only the two known badge types that also have a message draw anything. Any other type, or a
    // null message, shows no badge.
    when {
        badgeInfo.type == "gray" && badgeInfo.message != null -> {
            NinePatchText(
                modifier = modifier,
                resId = DrawableIds.ic_45_badge_gray,
                text = badgeInfo.message,
                textStyle = caption2Bold.copy(fontSize = 8.sp).updateSizeToDp(),
                color = DesignColorPalette.neutral2
            )
        }

        badgeInfo.type == "red" && badgeInfo.message != null -> {
            NinePatchText(
                modifier = modifier,
                resId = DrawableIds.ic_45_badge_red,
                text = badgeInfo.message,
                textStyle = caption2Bold.copy(fontSize = 8.sp).updateSizeToDp(),
                color = DesignColorPalette.primary5
            )
        }

        else -> {

        }
    }
}

@Composable
private fun CatalogItemContent(
    modifier: Modifier,
    item: CatalogItem,
    onClickItem: (CatalogItem) -> Unit
) {
    // The whole cell is the click target, not just the icon.
    ConstraintLayout(
        modifier = modifier
            .roundRippleClickable {
                onClickItem(item)
            }
    ) {
        val (badgeRef, iconRef, titleRef) = createRefs()
        AsyncImage(
            modifier = Modifier
                .width(52.dp)
                .height(52.dp)
                .constrainAs(iconRef) {
                    // Linking both the start and the end to the parent centres the fixed-size icon
                    // horizontally within the weighted cell.
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                },
            model = item.iconUrl,
            contentDescription = item.title
        )
        Text(
            modifier = Modifier.constrainAs(titleRef) {
                // Linking both ends to the icon centres the title under it. Long titles stop at
                // two lines with an ellipsis.
                top.linkTo(iconRef.bottom)
                start.linkTo(iconRef.start)
                end.linkTo(iconRef.end)
            },
            text = item.title,
            color = DesignColorPalette.neutral2,
            style = body2Regular,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        // The badge is composed only when badgeInfo is present. The null check also lets the
        // non-null value be passed on.
        if (item.badgeInfo != null) {
            CatalogIconBadge(
                modifier = Modifier
                    .constrainAs(badgeRef) {
                        // The badge is anchored to the icon's top-end corner, then the offset
                        // moves it 7dp right and 7dp up so it overhangs the corner.
                        top.linkTo(iconRef.top)
                        end.linkTo(iconRef.end)
                    }
                    .offset(
                        x = 7.dp,
                        y = (-7).dp
                    ),
                badgeInfo = item.badgeInfo
            )
        }
    }
}

@Composable
internal fun CatalogLoadingContent() {
    // The placeholder has a fixed 252dp height, whatever the row count will turn out to be.
    Shimmer(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .height(252.dp),
    )
}


@Preview
@Composable
private fun PreviewCarOwnerCatalogContent() {
    // This preview renders only the theme wrapper, with no catalog content.
    TDesignTheme {
    }
}

@Preview
@Composable
private fun PreviewLoadingCarOwnerCatalogContent() {
    TDesignTheme {
        CatalogLoadingContent()
    }
}
