/*
 * Renders a horizontal strip of place-category chips that the user can tap to run a nearby search
 * for that category. NearByListContent decides whether to show the strip and lays out one rounded,
 * shadowed Card per category, with NearByItem drawing the icon and name inside each card. Taps go
 * straight back to the caller through onClickItem with the tapped PlaceCategory. The preview wraps
 * the list in the design theme with an empty list.
 */
package search.keyword

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.search2.PlaceCategory
import coil.compose.AsyncImage
import app.design.typography.TDesignTheme
import app.design.typography.body2Regular
import vertical.common.compose.singleClickable

@Composable
fun NearByListContent(
    modifier: Modifier,
    items: List<PlaceCategory>,
    showList: Boolean,
    onClickItem: (PlaceCategory) -> Unit,
) {
    // When hidden, the caller's modifier still goes to a Spacer, so any size it sets stays as
    // empty space.
    if (showList) {
        LazyRow(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Padding depends on position: with three items, index 0 gets start 12dp, index 1 gets
            // start 6dp, and index 2 gets start 6dp plus end 30dp. With a single item it gets both
            // 12dp start and 30dp end.
            itemsIndexed(items) { index, item ->
                Card(
                    modifier = Modifier
                        .padding(
                            start = if (index == 0) 12.dp else 6.dp,
                            end = if (index == items.size - 1) 30.dp else 0.dp
                        )
                        .shadow(
                            elevation = 3.dp, shape = RoundedCornerShape(30.dp)
                        )
                        .clip(RoundedCornerShape(30.dp))
                        .singleClickable { onClickItem(item) }
                        .semantics(mergeDescendants = true) { role = Role.Button }
                        .clearAndSetSemantics { contentDescription = "${item.name}주변탐색" },
                    shape = RoundedCornerShape(30.dp),
                ) {
                    NearByItem(
                        modifier = Modifier
                            .background(Color.White)
                            .height(36.dp)
                            .padding(start = 12.dp, top = 6.dp, end = 12.dp, bottom = 6.dp),
                        category = item,
                    )
                }
            }
        }
    } else {
        Spacer(modifier = modifier)
    }
}

@Composable
fun NearByItem(modifier: Modifier, category: PlaceCategory) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The symbol is chosen for the current system theme, so it changes when dark mode changes;
        // a null result means the chip shows text only.
        val image = category.getSymbol(isSystemInDarkTheme())
        if (image != null) {
            // The 4dp end padding is only present when an icon is shown, so text-only chips have
            // no leading gap.
            AsyncImage(
                model = image,
                modifier = Modifier
                    .padding(end = 4.dp)
                    .align(Alignment.CenterVertically)
                    .size(16.dp),
                contentDescription = category.name,
                contentScale = ContentScale.Fit
            )
        }
        Text(
            text = category.name,
            style = body2Regular,
        )
    }
}

@Preview
@Composable
fun NearByListPreview() {
    TDesignTheme {
        // Because the list is empty, this preview draws no chips, only an empty row.
        NearByListContent(
            modifier = Modifier,
            items = emptyList(),
            showList = true,
            onClickItem = {},
        )
    }
}
