/*
 * Draws the floating nearby-search button and chooses its icon and tap action from the search
 * category state. SearchBtnScreen reads the category model and visibility flags from
 * MapOverlayState and passes plain values to SearchBtnContent. SearchBtnContent picks the icon and
 * callback, then draws the image inside FloatingButtonBoxContent. While the category list is
 * shown, the button shows a collapse icon and closes the list on tap.
 */
package drive.view.button

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import app.design.typography.TDesignTheme
import app.drive.theme2.floatingButtonEnterAnimation
import app.drive.theme2.floatingButtonExitAnimation
import app.navigation.state.SearchState.FuelType
import app.navigation.state.SearchState.SearchType
import app.toast.scaledDp
import resources.R

@Composable
fun SearchBtnContent(
    isNight: Boolean,
    isLowVision: Boolean,
    show: Boolean,
    isParkingTooltip: Boolean,
    searchType: SearchType,
    fuelType: FuelType,
    onClickShowCategory: () -> Unit = {},
    onClickHideCategory: () -> Unit = {},
    onClickReset: () -> Unit = {},
) {
    // Low-vision mode passes a factor of 1.1 to scaledDp with the base size of 32. Otherwise the
    // factor is 1.0.
    val scale = if (isLowVision) 1.1f else 1.0f
    val modifier = Modifier.size(scaledDp(32, scale))

    // Icon for the collapsed state. A selected category shows its blue icon whatever the night
    // mode. With no category selected, the parking tooltip swaps the search icon for a parking
    // one, and night or low-vision mode picks the white version.
    @DrawableRes val image =
        when (searchType) {
            // A fuel search with the ELEC fuel type shows the electric icon. Any other fuel type
            // shows the oil icon.
            SearchType.OIL -> if (fuelType == FuelType.ELEC) R.drawable.ic_near_electric_blue else R.drawable.ic_near_oil_blue
            SearchType.PARKING -> R.drawable.ic_near_parking_blue
            SearchType.RESTAURANT -> R.drawable.ic_near_restaurant_blue
            else -> {
                if (isParkingTooltip) {
                    if (isNight || isLowVision) R.drawable.ic_near_parking_white else R.drawable.ic_near_parking
                } else {
                    if (isNight || isLowVision) R.drawable.ic_near_search_white else R.drawable.ic_near_search
                }
            }
        }
    FloatingButtonBoxContent(
        isLowVision = isLowVision,
        isNight = isNight,
        // A selected category resets the search; otherwise the category list is opened.
        onClick =
            if (show) {
                onClickHideCategory
            } else {
                // These are the same three categories that get a blue icon above, so a highlighted
                // category icon goes with the reset action.
                if (searchType == SearchType.OIL || searchType == SearchType.PARKING || searchType == SearchType.RESTAURANT) {
                    onClickReset
                } else {
                    onClickShowCategory
                }
            },
    ) {
        Image(
            painter =
                painterResource(
                    id =
                        if (show) {
                            if (isNight || isLowVision) {
                                R.drawable.ic_drive_menu7_white
                            } else {
                                R.drawable.ic_drive_menu7
                            }
                        } else {
                            image
                        },
                ),
            modifier = modifier.align(Alignment.Center),
            contentScale = ContentScale.FillBounds,
            contentDescription = if (show) "주변장소탐색 접기" else "주변장소 탐색 펼치기",
        )
    }
}

@Composable
fun SearchBtnScreen(
    modifier: Modifier,
    stateHolder: MapOverlayState,
    onClickShowCategory: () -> Unit,
    onClickHideCategory: () -> Unit,
    onClickReset: () -> Unit,
) {
    // Reading the model here makes a category change recompose the button with a new icon and a
    // new tap action.
    val show = stateHolder.uiModelSearchCategory.value.show
    val searchType = stateHolder.uiModelSearchCategory.value.selectedSearchType
    val fuelType = stateHolder.uiModelSearchCategory.value.fuelType

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // searchBtnVisible only controls whether the button is on screen, using the shared
        // floating-button enter and exit animations.
        AnimatedVisibility(
            visible = stateHolder.searchBtnVisible.value,
            enter = floatingButtonEnterAnimation,
            exit = floatingButtonExitAnimation,
        ) {
            SearchBtnContent(
                isNight = stateHolder.isNight.value,
                isLowVision = stateHolder.isLowVision.value,
                show = show,
                isParkingTooltip = stateHolder.isParkingTooltip.value,
                searchType = searchType,
                fuelType = fuelType,
                onClickShowCategory = onClickShowCategory,
                onClickHideCategory = onClickHideCategory,
                onClickReset = onClickReset,
            )
        }
    }
}

/**
 * Both previews draw SearchBtnComposables content inside TDesignTheme and differ only in which
 * preview function they call.
 */
@Preview(name = "주간")
@Composable
fun SearchBtnScreenPreView1() {
    TDesignTheme {
        SearchBtnComposables.SearchBtnPreview1()
    }
}

@Preview(name = "야간")
@Composable
fun SearchBtnScreenPreView2() {
    TDesignTheme {
        SearchBtnComposables.SearchBtnPreview2()
    }
}
