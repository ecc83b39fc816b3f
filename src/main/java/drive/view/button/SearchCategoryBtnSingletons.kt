/*
 * Holds two composable lambdas, created once with the object, that call
 * SearchCategoryBtnListContent with fixed arguments: all flags false with PARKING and ELEC, or
 * first flag true with RESTAURANT and GASOLINE.
 */
package drive.view.button

import androidx.compose.runtime.Composable
import app.navigation.state.SearchState

object SearchCategoryBtnSingletons {
    internal val lambda_1 = @Composable {
        SearchCategoryBtnListContent(
            false,
            false,
            false,
            SearchState.SearchType.PARKING,
            SearchState.FuelType.ELEC,
        )
    }

    internal val lambda_2 = @Composable {
        SearchCategoryBtnListContent(
            true,
            false,
            false,
            SearchState.SearchType.RESTAURANT,
            SearchState.FuelType.GASOLINE,
        )
    }
}
