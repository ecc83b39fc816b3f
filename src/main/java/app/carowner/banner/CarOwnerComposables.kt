/*
 * Holds reusable Compose lambdas for the nearby-station banner: a text label, a spaced loading
 * item, and full-width lazy lists built by CarOwnerEvbeLioContent. Each list comes in a bare form
 * and a form wrapped in a Material Surface, with one pair fed mock station data and the other fed
 * the loading state.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.carinsurance.StationState
import app.design.typography.body1Regular
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope

object CarOwnerComposables {
    /**
     * The RowScope receiver means this can only be invoked inside a Row, such as a button's
     * content slot.
     */
    val moreButton: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "주변 충전소 더보기",
            style = body1Regular,
        )
    }

    /**
     * The 40dp spacer puts a gap above the loading content inside the same lazy item.
     */
    val itemSpacer: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(Modifier.height(40.dp))
        EvbeLioLoadingContent()
    }

    val stationList: @Composable () -> Unit = {
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // Mock data and no-op callbacks, so taps and the more button do nothing here.
            CarOwnerEvbeLioContent(state = StationState.mockData, onClickStationItem = {}, onClickMore = {})
        }
    }

    val surface: @Composable () -> Unit = {
        Surface(content = stationList)
    }

    val emptyStationList: @Composable () -> Unit = {
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // Passes the loading state instead of mock data; the callbacks are no-ops here too.
            CarOwnerEvbeLioContent(
                state = StationState.StationLoadingState,
                onClickStationItem = {},
                onClickMore = {},
            )
        }
    }

    val emptySurface: @Composable () -> Unit = {
        Surface(content = emptyStationList)
    }

}
