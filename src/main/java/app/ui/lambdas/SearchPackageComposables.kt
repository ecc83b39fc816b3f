/*
 * Holds composable lambdas that draw parts of the search-package screen with fixed sample data: a
 * centred detail label with an arrow, the package content view with and without a selection, and
 * an empty-category placeholder. Two of the lambdas emit nothing. Only the selected-state lambda
 * keeps state: it stores a PackageState in remembered mutable state, and item taps replace that
 * whole object so SearchPackageContent recomposes with the new selection. All other callbacks
 * passed to SearchPackageContent do nothing.
 */
package app.ui.lambdas

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.ContentItem
import app.guide.PackageState
import app.resources.R
import app.search2.SearchPackage
import app.design.R as DesignR

object SearchPackageComposables {
    /**
     * Accepts a list of ContentItem but never reads it and draws nothing.
     */
    internal val lambda_1: @Composable (List<ContentItem>) -> Unit = { }

    /**
     * Draws nothing.
     */
    internal val lambda_2: @Composable () -> Unit = { }

    /**
     * Centres the label and arrow on both axes, so the pair sits as one unit in the middle of the
     * row.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ){
            // The 8dp vertical padding on the text sets the row's height, since the image adds no
            // padding above or below.
            Text(
                text = stringResource(R.string.txt_package_item_detail),
                modifier = Modifier.wrapContentHeight().padding(vertical = 8.dp),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
            // Reuses the label string as the content description, so accessibility services read
            // the same words the text shows.
            Image(
                painter = painterResource(R.drawable.ic_16_arrow_right_white),
                contentDescription = stringResource(R.string.txt_package_item_detail),
                modifier = Modifier.padding(start = 2.dp)
            )
        }
    }

    /**
     * The initial selection uses getOrNull(2), which gives a null category when the list has fewer
     * than three entries, while dummyPackageList[0] requires at least one entry. Category taps
     * leave the state unchanged. An item tap keeps parentPlaceInfo and searchPackage, sets the
     * item as selectedItem, and sets selectedCategory to the value findCategory returns for the
     * item's category.
     */
    internal val lambda_4: @Composable () -> Unit = {
        val packageState = remember { mutableStateOf(
            PackageState(
                searchPackage = SearchPackage(
                    imageUrl = "https://images.example/thumb/review-photo.jpg",
                    title = "주차가 어려운 곳이에요",
                    subTitle = null,
                    description = "근처 주차장을 미리 찾아보세요.",
                    category = "13",
                    category2List = dummyPackageList
                ),
                selectedCategory = dummyPackageList.getOrNull(2),
                selectedItem =  dummyPackageList[0].items.getOrNull(0)
            )
         )
        }
        SearchPackageContent(
            modifier = Modifier
                .background(color = colorResource(DesignR.color.primary6))
                .padding(bottom = 16.dp)
                .wrapContentHeight(),
            packageState = packageState.value,
            onBackClick = {},
            onSelectCategory =  { category, index ->
            },
            onSelectCategoryItem =  { item, index ->
                val currentValue = packageState.value
                packageState.value = PackageState(
                    parentPlaceInfo = currentValue.parentPlaceInfo,
                    searchPackage = currentValue.searchPackage,
                    selectedCategory = currentValue.searchPackage.findCategory(item.category),
                    selectedItem = item
                )
            },
            onImpression =  { item, index ->
            }
        )
    }

    /**
     * Builds the state inline without remember, so it is created again on each recomposition. It
     * passes only the category data and leaves the other PackageState parameters at their
     * defaults.
     */
    internal val lambda_5: @Composable () -> Unit = {
        SearchPackageContent(
            modifier = Modifier
                .background(color = Color.White)
                .padding(bottom = 16.dp)
                .wrapContentHeight(),
            packageState = PackageState(
                searchPackage = SearchPackage(
                    category = "13",
                    category2List = dummyPackageList
                )
            ),
            onBackClick = {},
            onSelectCategory =  { category, index ->
            },
            onSelectCategoryItem =  { item, index ->
            },
            onImpression =  { item, index ->
            }
        )
    }
    /**
     * The column is a fixed 128dp tall with 20dp side padding, and its content is pinned to the
     * top and centred horizontally.
     */
    internal val lambda_6: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(horizontal = 20.dp).height(128.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally){
            // Sits at the top of that fixed-height area, so any space it does not use stays empty
            // below it.
            EmptyCategoryContent()
        }
    }
}
