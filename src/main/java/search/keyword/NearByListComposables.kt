/*
 * Holds a composable lambda that draws NearByListContent from a fixed list of two PlaceCategory
 * values, with loading switched on and a click handler that does nothing.
 */
package search.keyword

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.search2.PlaceCategory

object NearByListComposables {

    /**
     * Because isLoading is true, the result shows what NearByListContent draws while loading; the
     * two entries differ only in their text, image addresses and two numeric arguments.
     */
    internal val lambda1: @Composable () -> Unit = {
        NearByListContent(
            Modifier,
            placeCategoryList = listOf<PlaceCategory>(
                PlaceCategory(
                    null, 20, 1, "\uc8fc\ubcc0 \uc8fc\ucc28\uc7a5",
                    "https://images.example/category/symbol/v3/parking_bubble.png",
                    "https://images.example/category/symbol/v3/parking_bubble.png",
                    null, emptyList(), 1000, false
                ),
                PlaceCategory(
                    null, 30, 1, "\uc8fc\ubcc0 \uc74c\uc2dd\uc810",
                    "https://images.example/category/symbol/v3/restaurant_bubble.png",
                    "https://images.example/category/symbol/v3/restaurant_bubble.png",
                    null, emptyList(), 3000, false
                )
            ),
            isLoading = true,
            onClickItem = {}
        )
    }
}
