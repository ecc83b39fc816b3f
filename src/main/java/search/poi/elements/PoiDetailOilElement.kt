/*
 * Renders one fuel-station search result as an info item, whose body lists prices and then a
 * filtered tag set. The title depends on both the station and how it was reached: Route needs
 * `isOnRoute` and the `ON_ROUTE` select source together. The symbol is built from the station's
 * symbol value and its runtime class. `isSelected` drives dark styling in the template, the price
 * list and the tags alike.
 */
package search.poi.elements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.drive.theme.NaviDesignTheme
import app.poi.model.FuelStation
import app.poi.model.PoiFilterType
import app.search.state.PoiSearchState.SelectSource
import poidetail.Distance2
import poidetail.PlaceDesc
import poidetail.PoiDetailPrice
import poidetail.PoiDetailTag
import poidetail.PoiSymbol
import poidetail.SearchInfoItemTemplate
import poidetail.SearchTitleType
import androidx.compose.runtime.remember

@Composable
fun PoiDetailOilElement(
    modifier: Modifier,
    poiDetail: FuelStation,
    from: SelectSource,
    isSelected: Boolean,
) {
    // `fillMaxWidth` comes first, so the caller's modifier can only add to it or refine it
    // afterwards.
    SearchInfoItemTemplate(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        title = if (poiDetail.isOnRoute && from == SelectSource.ON_ROUTE) {
            SearchTitleType.Route
        } else {
            // An on-route station opened from a non-route source still falls here and shows
            // Around.
            SearchTitleType.Around
        },
        name = poiDetail.poi.name,
        symbol = PoiSymbol.create(poiDetail.symbol, poiDetail::class),
        distance = Distance2.fromCurrent(poiDetail.distanceFromCurrent),
        desc = PlaceDesc.address(poiDetail.poi.address),
        dark = isSelected,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 价格
            Spacer(modifier = Modifier.height(2.dp))
            PoiDetailPrice(
                priceList = poiDetail.priceList,
                isDarkMode = isSelected
            )
            // 标签
            Spacer(modifier = Modifier.height(10.dp))
            val tags = poiDetail.tagList
            // Keyed on `tags`, so the filter reruns only when the tag list changes between
            // recompositions, not on every selection toggle.
            val filteredTags = remember(tags) {
                // Only these five filter types survive. `toSet` drops duplicates and keeps
                // first-seen order, so `[SELF, NEAREST, SELF, other]` becomes `{SELF, NEAREST}`.
                tags.filter {
                    it == PoiFilterType.NEAREST ||
                        it == PoiFilterType.LOWEST_PRICE_IN20 ||
                        it == PoiFilterType.LOWEST_PRICE ||
                        it == PoiFilterType.SELF ||
                        it == PoiFilterType.CAR_WASH
                }.toSet()
            }
            // Receives an empty set when no tag matches.
            PoiDetailTag(
                tagList = filteredTags,
                isDarkMode = isSelected
            )
        }
    }
}

@Preview
@Composable
fun PoiDetailOilListPreview() {
    // The theme wraps no content, so this preview is blank.
    NaviDesignTheme {
    }
}
