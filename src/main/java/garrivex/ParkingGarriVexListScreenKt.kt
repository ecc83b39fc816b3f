/*
 * Shows the user's parking season tickets under a toolbar, choosing between a scrollable card list
 * and an empty-state prompt from the view model's UiState. The route composable links the two
 * sides: it composes the event handler, collects uiState with lifecycle awareness and maps back,
 * go-home and card clicks into UiEvents sent through updateUiEvent. Each card stacks a title row
 * (name, tag, arrow) over label/value rows for lot, car, period, state and price. These
 * composables hold no state of their own; everything arrives through UiState and callbacks.
 */
package garrivex

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import compose.extension.singleClickable
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignShapes
import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import parking.seasonticket.component.ParkingSeasonTicketStateText
import parking.seasonticket.component.ParkingSeasonTicketTag
import parking3.GarriVex as SeasonTicket
import garrivex.ParkingGarriVexListViewModel.UiEvent
import garrivex.ParkingGarriVexListViewModel.UiState
import app.util5.toKoreanWonString
import date.DateFormatter
import vertical.common.compose.Toolbar

@Composable
fun ParkingGarriVexListScreen(uiState: UiState, onClickBack: () -> Unit, onClickGoToHome: () -> Unit, onClickItem: (SeasonTicket) -> Unit) {
    Surface(modifier = Modifier.fillMaxSize()) {
        // statusBarsPadding comes before background, so bg2 is painted only below the status bar
        // inset and the inset itself shows the Surface colour.
        Column(modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .background(DesignColorPalette.bg2), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            Toolbar(modifier = Modifier.fillMaxWidth(), title = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_list_title), onBackClick = onClickBack)

            // Loading and any unmatched state leave the body blank, so only the toolbar is
            // visible.
            when (uiState) {
                is UiState.Success -> {
                    GarriVexList(uiState.tickets, onClickItem)
                }
                is UiState.Loading -> {
                }
                is UiState.Empty -> {
                    // Only the Empty state shows the prompt; a Success carrying an empty list
                    // would instead render an empty LazyColumn.
                    EmptyContent(onClickGoToHome)
                }
                else -> {
                }
            }
        }
    }
}

@Composable
fun ParkingGarriVexListScreenRoute(viewModel: ParkingGarriVexListViewModel) {
    // Composed with the same view model before the screen, on every composition of the route.
    ParkingGarriVexListEventHandler(viewModel)

    // Collection pauses while the lifecycle is below STARTED. The item callback forwards only the
    // ticket's token, and go-home sends the analytics event after queuing navigation.
    ParkingGarriVexListScreen(uiState = viewModel.uiState.collectAsStateWithLifecycle().value, onClickBack = { viewModel.updateUiEvent(UiEvent.FinishEvent) }, onClickGoToHome = {
        viewModel.updateUiEvent(UiEvent.NavigateToParkingHome)


        analytics.ParkingAnalytics.sendEventClickGoToParkingHomeOnEmpty()
    }, onClickItem = { viewModel.updateUiEvent(UiEvent.OpenGarriVexDetail(it.token)) })
}

@Composable
fun GarriVexItem(modifier: Modifier = Modifier, ticketItem: SeasonTicket, onClick: (SeasonTicket) -> Unit) {
    val context = LocalContext.current

    // clip comes before border and background so both follow the medium shape, and the click
    // modifier precedes padding(20.dp), so the whole card including its padding is tappable.
    Column(modifier = modifier
        .fillMaxWidth()
        .clip(shape = TDesignShapes.tDesignShape.medium)
        .border(width = 1.dp, color = DesignColorPalette.neutral6, shape = TDesignShapes.tDesignShape.medium)
        .background(DesignColorPalette.primary2)
        .singleClickable { onClick(ticketItem) }
        .padding(20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        // remainingDayFromNow and the regular-type flag feed only the tag next to the title.
        GarriVexTitle(title = ticketItem.name, isRegularType = ticketItem.isRegularType(), remainingDays = ticketItem.remainingDayFromNow)

        ParkingGarriVexItemLayout(modifier = Modifier.padding(top = 14.dp), name = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_parking_lot_name_desc), subName = ticketItem.parkingLotName)
        ParkingGarriVexItemLayout(modifier = Modifier.padding(top = 8.dp), name = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_car_info_desc), subName = ticketItem.licenseNumber)
        // The period is the start and expiry dates, each formatted by DateFormatter with the
        // current context and joined with " - ".
        ParkingGarriVexItemLayout(modifier = Modifier.padding(top = 8.dp), name = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_usage_period_desc), subName = DateFormatter.toDateFormatString(ticketItem.startedAt,context) + " - " + DateFormatter.toDateFormatString(ticketItem.expiredAt,context))
        // This row passes content instead of subName; weight(1f) gives the state text the width
        // left after the label, cut to one line with an ellipsis.
        ParkingGarriVexItemLayout(modifier = Modifier.padding(top = 8.dp), name = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_usage_state_desc)) {
            ParkingSeasonTicketStateText(modifier = Modifier
                .padding(start = 28.dp)
                .weight(1f), state = ticketItem.ticketState, style = body2Regular, color = DesignColorPalette.neutral1, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // The price is rendered as a won amount using the context, then converted to a plain
        // String.
        ParkingGarriVexItemLayout(modifier = Modifier.padding(top = 8.dp), name = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_payment_price_desc), subName = ticketItem.price.toKoreanWonString(context).toString())
    }
}

@Composable
fun GarriVexTitle(title: String, isRegularType: Boolean, remainingDays: Int) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {

            // weight(1f, false) lets a short title take only its own width so the tag follows it
            // directly, while a long title shrinks and ellipsizes instead of pushing the tag out.
            Text(modifier = Modifier.weight(1f, false), text = title, style = body1Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)

            ParkingSeasonTicketTag(modifier = Modifier.padding(start = 4.dp), isRegularType = isRegularType, remainingDays = remainingDays)
            // Keeps a 12dp gap at the row's end; the arrow is not laid out in this Row but
            // overlaid in the Box.
            Spacer(modifier = Modifier.width(12.dp))
        }
        // Decorative arrow pinned to the Box's top-end corner, with no content description.
        Image(modifier = Modifier.align(Alignment.TopEnd), painter = painterResource(DrawableIds.navi_ic_16_arrow_right_big), contentDescription = null)
    }
}

@Composable
private fun EmptyContent(onClick: () -> Unit) {
    Column(modifier = Modifier
        .fillMaxSize()
        .background(DesignColorPalette.primary2), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Image(painter = painterResource(DrawableIds.navi_img_result_none_white_parking), contentDescription = null)
        Text(modifier = Modifier.padding(top = 8.dp), text = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_list_empty_title), style = body1Regular)
        Text(modifier = Modifier.padding(top = 4.dp), text = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_list_empty_desc), style = body2Regular)

        // The button is a styled Text: clip, border and clickable precede the inner padding, so
        // the padded area is part of the touch target. It uses plain clickable, unlike the cards.
        Text(modifier = Modifier
            .padding(top = 16.dp)
            .clip(shape = TDesignShapes.tDesignShape.small)
            .border(width = 1.dp, color = DesignColorPalette.neutral5, shape = TDesignShapes.tDesignShape.small)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 13.dp), text = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_list_move_home_text), style = body1Regular)

    }
}

@Composable
private fun GarriVexList(tickets: List<SeasonTicket>, onClickItem: (SeasonTicket) -> Unit) {
    // Padding wraps the whole list; each card adds its own 10dp bottom gap, so consecutive cards
    // sit 10dp apart.
    LazyColumn(modifier = Modifier.padding(20.dp)) {
        // Items are emitted by index with no keys, so rows are identified by position when the
        // list changes.
        items(tickets.size) { index ->
            GarriVexItem(modifier = Modifier.padding(bottom = 10.dp), ticketItem = tickets[index], onClick = onClickItem)
        }
    }
}

@Preview
@Composable
private fun GarriVexTitlePreview() {
    // The theme wrapper is given empty content, so this preview draws nothing.
    TDesignTheme {}
}
