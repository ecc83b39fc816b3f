package parking.home.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.parking.filter.ExpandState
import app.parking.filter.MapState
import app.parking.filter.TicketSuggestState

@Composable
fun ParkingBottomFloating(
    modifier: Modifier,
    seasonBtnState: MapState,
    seasonBillsBtnState: ExpandState,
    ticketSuggest: TicketSuggestState,
    showSearchAgain: Boolean,
    showGps: Boolean,
    onClickSeason: () -> Unit,
    onClickSeasonPayment: () -> Unit,
    onClickSearchAgain: () -> Unit,
    onClickGps: () -> Unit,
) {
    // The season button is hidden while the map has failed or a ticket suggestion is showing.
    val showSeasonBtn = seasonBtnState !is MapState.Failed && ticketSuggest is TicketSuggestState.Hidden
    val isExpanded = seasonBillsBtnState is ExpandState.Expanded
    val count = if (seasonBillsBtnState is ExpandState.Expanded) seasonBillsBtnState.count else 0
    // Collapsed shows the payments button whatever the count, but Expanded needs count > 0; count
    // is 0 for every non-expanded state.
    val showPaymentsBtn = when (seasonBillsBtnState) {
        is ExpandState.Expanded -> count > 0
        is ExpandState.Collapsed -> true
        is ExpandState.Hidden -> false
    }

    // With nothing to show, no Box is emitted, so the caller's modifier is never laid out.
    if (!showSeasonBtn && !showSearchAgain && !showGps && !showPaymentsBtn) return

    Box(
        modifier = modifier,
    ) {
        val paymentsGap: Dp = 24.dp
        val seasonGap: Dp = 24.dp
        if (showSeasonBtn) {
            // Lift the season button above the payments button when both are shown
            val seasonExtraEnd = if (showPaymentsBtn) 52.dp else 0.dp
            // Both buttons share BottomStart at start 16dp, so only bottom padding separates them:
            // 24 + 52 = 76dp with payments shown, else 24dp.
            ParkingSeasonButton(
                isLoading = seasonBtnState == MapState.Loading,
                onClick = onClickSeason,
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        bottom = seasonGap + seasonExtraEnd,
                    )
                    .align(Alignment.BottomStart),
            )
        }
        if (showPaymentsBtn) {
            ParkingGarriVexBillsButton(
                expanded = isExpanded,
                count = count,
                onClick = onClickSeasonPayment,
                modifier = Modifier
                    .padding(start = 16.dp, bottom = paymentsGap)
                    .align(Alignment.BottomStart),
            )
        }
        if (showSearchAgain) {
            ParkingSearchAgainButton(
                onClick = onClickSearchAgain,
                modifier = Modifier
                    .padding(bottom = 26.dp)
                    .align(Alignment.BottomCenter),
            )
        }
        if (showGps) {
            GpsButton(
                onClick = onClickGps,
                modifier = Modifier
                    .padding(end = 18.dp, bottom = 26.dp)
                    .align(Alignment.BottomEnd),
            )
        }
    }
}
