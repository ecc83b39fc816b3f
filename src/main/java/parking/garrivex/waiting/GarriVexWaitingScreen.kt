/*
 * Shows a screen of waiting entries drawn from a view model's UI state, with a toolbar above and,
 * below it, nothing, an empty-state panel, or a scrolling list of entry cards. The route collects
 * the view model's state and passes it with callbacks into a stateless screen, which picks a
 * branch by the state's type. A cancel tap sends only the entry's id back to the view model, and
 * the back button becomes a UI event rather than navigating directly. The home button calls a
 * callback supplied from outside. Analytics are sent when the empty panel appears, before a
 * cancel, and before going home.
 */
package parking.garrivex.waiting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import common.resources.R as CommonR
import vertical.common.compose.Toolbar
import analytics.ParkingAnalytics
import parking3.GarriVexWaiting
import parking.resources.R
import app.design.typography.TDesignTheme
import app.design.typography.DesignColorPalette.bg2
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.neutral1
import app.design.typography.neutral2
import app.design.typography.neutral3
import app.design.typography.neutral5
import app.design.typography.neutral6
import app.design.typography.primary2
import app.design.typography.tDesignShape
import app.ui.adapters.toOnlyDate

/**
 * Connects the view model to the stateless screen. ParkingGarriVexWaitingListEventHandler is
 * composed with the same view model before state is collected, and the home action is simply
 * forwarded to the caller's callback.
 */
@Composable
fun ParkingGarriVexWaitingListScreenRoute(
    viewModel: ParkingGarriVexWaitingListViewModel,
    onClickGoToHomeWithSeasonFilter: () -> Unit,
) {
    ParkingGarriVexWaitingListEventHandler(
        viewModel = viewModel,
    )

    // With lifecycle-aware collection, new states stop arriving while the lifecycle is below
    // STARTED. Reading .value below makes this route recompose each time a new state is emitted.
    val uiState =
        viewModel.uiState.collectAsStateWithLifecycle()

    // Back does not pop anything here. It posts GoToWaitingListClick to the view model, so what
    // happens next is decided outside this screen.
    ParkingGarriVexWaitingListScreen(
        uiState = uiState.value,
        onClickBack = {
            viewModel.updateUiEvent(
                ParkingGarriVexWaitingListViewModel.ParkingGarriVexUiEvent.GoToWaitingListClick,
            )
        },
        onClickGoToHome = { onClickGoToHomeWithSeasonFilter() },
        onClickCancel = { waitingId ->
            viewModel.cancelGarriVexWaiting(waitingId)
        },
    )
}

/**
 * Holds no state of its own and receives every action as a callback, so any ParkingGarriVexUiState
 * value can drive it, for example in tests.
 */
@Composable
fun ParkingGarriVexWaitingListScreen(
    uiState: ParkingGarriVexWaitingListViewModel.ParkingGarriVexUiState,
    onClickBack: () -> Unit,
    onClickGoToHome: () -> Unit,
    onClickCancel: (Int) -> Unit,
) {
    // The list state is created here but not handed to the list.
    rememberLazyListState()
    // The Column fills only the width and applies statusBarsPadding, so the toolbar sits below the
    // status bar while the Surface still covers the whole screen.
    Surface(
        modifier = Modifier.fillMaxSize(),
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .background(bg2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Toolbar(
                    modifier = Modifier.fillMaxWidth(),
                    title = stringResource(R.string.navi_vertical_parking_season_ticket_waiting_list_title),
                    onBackClick = onClickBack,
                )
                // The branch depends only on the state's type. Loading and any state not listed
                // draw nothing under the toolbar, so the toolbar is always visible.
                when (uiState) {
                    is ParkingGarriVexWaitingListViewModel.ParkingGarriVexUiState.Loading -> {}
                    is ParkingGarriVexWaitingListViewModel.ParkingGarriVexUiState.Empty -> {
                        // This runs in an effect rather than during composition, so it is sent
                        // once when the Empty branch is shown, not on each recomposition.
                        LaunchedEffect(Unit) {
                            ParkingAnalytics.sendShowGarriVexWaitingEmptyList()
                        }
                        EmptyContent(onClickMoveHome = onClickGoToHome)
                    }
                    is ParkingGarriVexWaitingListViewModel.ParkingGarriVexUiState.Success -> {
                        // The list is passed on unchanged. A Success holding an empty list would
                        // show an empty LazyColumn, not EmptyContent, because only the Empty type
                        // leads to that panel.
                        GarriVexWaitingList(
                            waitingList = uiState.waitingList,
                            onClickCancel = onClickCancel,
                        )
                    }
                    else -> {}
                }
            }
        },
    )
}

/**
 * Draws one entry as a bordered card with the lot name, two label/value rows and a full-width
 * cancel button.
 */
@Composable
internal fun GarriVexWaitingItem(
    modifier: Modifier = Modifier,
    waiting: GarriVexWaiting,
    onClickCancel: (Int) -> Unit,
) {
    val context = LocalContext.current

    // The caller's modifier comes first, so the list's 10dp bottom gap falls outside the border.
    // The clip comes before the background so the fill follows the rounded corners, and the
    // padding comes last so it acts as inner spacing.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape = tDesignShape.medium)
            .border(
                width = 1.dp,
                color = neutral6,
                shape = tDesignShape.medium,
            )
            .background(primary2)
            .padding(all = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 14.dp),
            text = waiting.parkingLotName,
            color = neutral1,
            style = body1Bold,
        )
        // In each row the label keeps a 28dp gap. weight(1f, fill = false) lets the value take at
        // most the remaining width without stretching, so a long ticket name wraps inside that
        // space instead of pushing the label off the row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                modifier = Modifier
                    .padding(end = 28.dp),
                text = stringResource(R.string.navi_vertical_parking_season_ticket_waiting_item_name),
                color = neutral3,
                style = body2Regular,
            )
            Text(
                modifier = Modifier
                    .weight(weight = 1f, fill = false),
                text = waiting.ticketName,
                style = body2Regular,
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                modifier = Modifier
                    .padding(end = 28.dp),
                text = stringResource(R.string.navi_vertical_parking_season_ticket_waiting_item_created_at),
                color = neutral3,
                style = body2Regular,
            )
            // Unlike the ticket name, the date is held to one line and ends in an ellipsis if the
            // remaining width is too narrow.
            Text(
                modifier = Modifier
                    .weight(weight = 1f, fill = false),
                text = waiting.createdAt.toOnlyDate(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = body2Regular,
            )
        }
        // The clip and border come before clickable, so the ripple stays inside the rounded shape.
        // Because the padding comes after clickable, the 16dp by 13dp padding is part of the touch
        // area.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape = tDesignShape.small)
                .border(
                    width = 1.dp,
                    color = neutral5,
                    shape = tDesignShape.small,
                )
                .clickable {
                    // Analytics receive the whole entry and are sent before the callback, so the
                    // event is recorded even if the cancel later fails.
                    ParkingAnalytics.sendClickGarriVexWaitingListCancel(waiting)
                    // Only the id goes up, and the route passes it unchanged to
                    // cancelGarriVexWaiting.
                    onClickCancel(waiting.id)
                }
                .padding(
                    horizontal = 16.dp,
                    vertical = 13.dp,
                ),
            text = stringResource(R.string.navi_vertical_parking_season_ticket_waiting_item_cancel),
            textAlign = TextAlign.Center,
            style = body1Regular,
        )
    }
}

/**
 * Fills whatever space remains under the toolbar and centres an image, two lines of text and a
 * button both ways.
 */
@Composable
private fun EmptyContent(onClickMoveHome: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(primary2),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = CommonR.drawable.navi_img_result_none_white_parking),
            contentDescription = "",
        )
        Text(
            modifier = Modifier
                .padding(top = 8.dp),
            text = stringResource(R.string.navi_vertical_parking_season_ticket_waiting_list_empty_content1),
            style = body1Regular,
        )
        Text(
            modifier = Modifier
                .padding(top = 4.dp),
            text = stringResource(R.string.navi_vertical_parking_season_ticket_waiting_list_empty_content2),
            color = neutral2,
            style = body2Regular,
        )
        // Built like the cancel button but without fillMaxWidth, so the button is only as wide as
        // its text plus padding.
        Text(
            modifier = Modifier
                .padding(top = 16.dp)
                .clip(shape = tDesignShape.small)
                .border(
                    width = 1.dp,
                    color = neutral5,
                    shape = tDesignShape.small,
                )
                .clickable {
                    ParkingAnalytics.sendClickGarriVexWaitingListMoveParkingHome()
                    // Sent after the analytics call. Through the route, this reaches
                    // onClickGoToHomeWithSeasonFilter.
                    onClickMoveHome()
                }
                .padding(
                    horizontal = 16.dp,
                    vertical = 13.dp,
                ),
            text = stringResource(R.string.navi_vertical_parking_season_ticket_list_move_home_text),
            style = body1Regular,
        )
    }
}

@Preview
@Composable
private fun PreviewGarriVexWaitingItem() {
    TDesignTheme {
    }
}

/**
 * Padding on the LazyColumn shrinks its viewport, so items scroll inside a 20dp inset instead of
 * under the screen edges.
 */
@Composable
private fun GarriVexWaitingList(
    waitingList: List<GarriVexWaiting>,
    onClickCancel: (Int) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.padding(all = 20.dp),
    ) {
        // Items are addressed by index with no key, so each composed item's identity follows its
        // position. When a cancelled entry disappears from a new Success list, the entries below
        // it move up into the earlier slots. Each item's 10dp bottom padding also leaves a gap
        // after the last card.
        items(count = waitingList.size) { index ->
            GarriVexWaitingItem(
                modifier = Modifier.padding(bottom = 10.dp),
                waiting = waitingList[index],
                onClickCancel = onClickCancel,
            )
        }
    }
}
