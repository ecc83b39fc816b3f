/*
 * Renders the category tab screen and its tab items with fixed sample data, stored as reassignable
 * composable lambdas. The third lambda reuses the second as its content.
 */
package ui.search.category

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import app.guide.CategoryTabState

// Composable lambdas used by the category tab screen.
@Suppress("ObjectPropertyName")
internal object CategoryTabScreenComposables {

    internal var `lambda-1`: @Composable () -> Unit = @Composable {
        // onClick ignores its arguments, so the passed state never changes on selection.
        CategoryTabScreen(
            tabState = CategoryTabState(items = testCategoryList, 1, 0),
            onClick = { selected, item -> }
        )
    }

    internal var `lambda-2`: @Composable () -> Unit = @Composable {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // get(0) and get(1) need testCategoryList to hold at least two entries, or they throw.
            // The two rows differ only in the false/true argument, so both variants render
            // stacked.
            CategoryTabItem(category = testCategoryList.get(0), false, {}, {})
            CategoryTabItem(category = testCategoryList.get(1), true, {}, {})
        }
    }

    internal var `lambda-3`: @Composable () -> Unit = @Composable {
        // Reads `lambda-2` each time it runs, so reassigning that var changes this Surface's
        // content.
        Surface(color = Color.White, content = `lambda-2`)
    }
}
