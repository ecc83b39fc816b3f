/*
 * Holds a composable lambda that draws a horizontally scrolling row of rounded category chips
 * built from defaultCategories. Each chip shows an optional icon, chosen for the current system
 * theme, followed by the item's name. The chip at position 1 gets the ColorRes.cool background and
 * every other chip is white. One shape value drives the shadow, clip and card outline, so they all
 * match.
 */
package app.routeresult.viewmodel

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.design.ColorRes
import vertical.common.compose.singleClickable
import coil.compose.AsyncImage
import app.design.typography.body2Regular

object SearchCategoryComposables {
    /**
     * Stored as a val, so callers reuse this lambda. The list state is remembered at the place
     * where the lambda is composed.
     */
    internal val lambda1: @Composable () -> Unit = {
        LazyRow(
            modifier = Modifier.padding(end = 20.dp),
            state = rememberLazyListState(),
            horizontalArrangement = Arrangement.Start,
        ) {
            // itemsIndexed supplies the position that the background choice below depends on.
            itemsIndexed(defaultCategories) { index, item ->
                val shape = RoundedCornerShape(36.dp)
                // Shadow comes before clip, so the shadow is drawn outside the clipped area. Clip
                // comes before the click modifier, so anything that modifier draws stays inside
                // the shape.
                Card(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .shadow(3.dp, shape)
                        .clip(shape)
                        .singleClickable {},
                    shape = shape,
                ) {
                    Row(
                        modifier = Modifier
                            .background(if (index != 1) Color.White else colorResource(ColorRes.cool))
                            .height(36.dp)
                            .padding(vertical = 8.dp, horizontal = 12.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The theme is read here, so a change of system theme recomposes the chip
                        // and can switch to another symbol.
                        val symbol = item.getSymbol(isSystemInDarkTheme())
                        // A null symbol leaves the chip with text only and no leading gap.
                        if (symbol != null) {
                            AsyncImage(
                                modifier = Modifier
                                    .padding(end = 2.dp)
                                    .align(Alignment.CenterVertically)
                                    .size(24.dp),
                                model = symbol,
                                alignment = Alignment.Center,
                                contentScale = ContentScale.Fit,
                                contentDescription = item.name,
                            )
                        }
                        // The name appears both here and as the image's content description.
                        Text(
                            text = item.name,
                            style = body2Regular,
                        )
                    }
                }
            }
        }
    }
}
