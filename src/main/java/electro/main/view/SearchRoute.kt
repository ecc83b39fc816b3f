/*
 * Connects SearchViewModel to a SearchFilterCard. The keyword and screen state are collected as
 * Compose state, and the filters and filter-dialog action are pulled out of the nested state. The
 * card is then built with a fixed pass button and the caller's navigation callbacks. Until both
 * the screen state and its common search state report success, the card shows its idle state and
 * filter clicks do nothing.
 */
package electro.main.view

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import app.checkpoint.SearchState as CommonState
import app.checkpoint.ScreenState
import app.electro.search.SearchViewModel
import app.navigation2.DrawableIds
import app.resources6.StringIds
import search.ui.SearchPassButton
import search.ui.SearchState as UiSearchState
import vertical.common.compose.SearchFilterCard

@Composable
fun ElectroMainSearchRoute(
    viewModel: SearchViewModel,
    navigateToSearch: () -> Unit,
    onBackPressed: () -> Unit,
    navigateToPass: () -> Unit,
) {
    val keyword by viewModel.searchKeyword.collectAsState()
    // ScreenState.Idle is the initial value before uiState emits, so the first composition takes
    // the null branches below.
    val viewState by viewModel.uiState.collectAsState(ScreenState.Idle)
    // This is non-null only when the screen state is Success and its common state is also Success;
    // Idle or Empty give null.
    val uiSearchFilters = when (val state = viewState) {
        is ScreenState.Idle -> null
        is ScreenState.Success -> when (val common = state.common) {
            is CommonState.Success -> common.uiSearchFilters
            is CommonState.Empty -> null
        }
    }
    // This uses the same nesting as above; a null value makes the filter and dropdown clicks below
    // do nothing.
    val showFilterDialog = when (val state = viewState) {
        is ScreenState.Idle -> null
        is ScreenState.Success -> when (val common = state.common) {
            is CommonState.Success -> common.showFilterDialog
            is CommonState.Empty -> null
        }
    }

    // The badge is built but hidden by isShow = false, and no tooltip is attached.
    val passButton = SearchPassButton(
        icRes = DrawableIds.navi_ic_16_electric_yellow,
        text = stringResource(StringIds.electro_main_search_bar_pass),
        textColor = Color.White,
        backgroundShape = RoundedCornerShape(10.dp),
        backgroundColor = Color(0xFF1D2650),
        badge = SearchPassButton.Badge(
            icRes = DrawableIds.navi_ic_16_warning_red,
            anchor = SearchPassButton.Badge.BadgeAnchor.TopRight,
            isShow = false
        ),
        tooltip = null
    )

    SearchFilterCard(
        modifier = Modifier
            .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp)
            .fillMaxWidth(),
        uiState = when (uiSearchFilters) {
            null -> UiSearchState.Idle
            else -> UiSearchState.Success(
                text = keyword,
                hint = stringResource(StringIds.electro_main_search_bar_hint),
                passButton = passButton,
                filter = uiSearchFilters
            )
        },
        onClickBack = onBackPressed,
        onClickSearch = { navigateToSearch() },
        onClickPass = navigateToPass,
        onClickTooltip = EmptyFilterCallback,
        onClickFilter = { showFilterDialog?.invoke() },
        onClickDropdown = { _, _ -> showFilterDialog?.invoke() }
    )
}
