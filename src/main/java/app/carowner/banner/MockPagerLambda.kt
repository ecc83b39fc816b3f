/*
 * Renders the banner content from ScreenState.DefaultState.mockData instead of live data. It uses
 * a full-width LazyColumn and a newly remembered pager state.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import carowner.ui.rememberNaviPagerState
import app.carinsurance.ScreenState

@Composable
internal fun MockPagerLambda() {
    val state = rememberNaviPagerState()
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        // The empty trailing lambda ignores anything passed to it.
        CarOwnerMyInfoBannerContent(state = ScreenState.DefaultState.mockData, pagerState = state) { }
    }
}
