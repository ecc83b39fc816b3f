/*
 * Shows the banner content in its loading state. A freshly remembered pager state and
 * ScreenState.DefaultState.loading are passed to CarOwnerMyInfoBannerContent inside a full-width
 * LazyColumn.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.carinsurance.ScreenState
import carowner.ui.rememberNaviPagerState

@Composable
internal fun LoadingPagerLambda() {
    val state = rememberNaviPagerState()
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        // This block builds the LazyColumn's items rather than composing directly. The trailing
        // lambda is empty, so anything passed to it is ignored.
        CarOwnerMyInfoBannerContent(state = ScreenState.DefaultState.loading, pagerState = state) { }
    }
}
