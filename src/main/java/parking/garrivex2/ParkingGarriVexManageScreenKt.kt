/*
 * Builds the season-ticket management screen in Jetpack Compose, plus a reusable title row. The
 * route composable connects a view model to a stateless layout. It collects uiState in a
 * lifecycle-aware way and turns each tap into a UiEvent passed to updateUiEvent, so every
 * navigation decision stays in the view model. The layout shows a toolbar over two full-width
 * tappable rows framed by hairline dividers, and a preview renders the title row inside the design
 * theme.
 */
package parking.garrivex2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import compose.extension.singleClickable
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import parking.garrivex.ui.ParkingGarriVexTag
import vertical.common.compose.Toolbar

@Composable
fun ParkingGarriVexManageScreenRoute(
    viewModel: GarriVexViewModel,
) {
    // Composed next to the screen, so the handler enters and leaves the composition together with
    // the route.
    ParkingGarriVexListEventHandler(viewModel = viewModel)

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // screen does not consume state in the background. Each lambda only forwards a fixed UiEvent,
    // so the view model decides what back and navigation taps do.
    ParkingGarriVexManageScreen(
        uiState = viewModel.uiState.collectAsStateWithLifecycle().value,
        onClickBack = {
            viewModel.updateUiEvent(GarriVexViewModel.UiEvent.OnBackPressedEvent)
        },
        onClickGoToList = {
            viewModel.updateUiEvent(GarriVexViewModel.UiEvent.MoveToGarriVexListEvent)
        },
        onClickGoToWaitingList = {
            viewModel.updateUiEvent(GarriVexViewModel.UiEvent.MoveToGarriVexWaitingListEvent)
        }
    )

}

/**
 * Takes no view model and receives every action as a lambda, so a preview or test can call it with
 * plain values.
 */
@Composable
fun ParkingGarriVexManageScreen(
    uiState: GarriVexViewModel.UiState,
    onClickBack: () -> Unit,
    onClickGoToList: () -> Unit,
    onClickGoToWaitingList: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // statusBarsPadding comes before background, so bg2 is painted only inside the inset. The
        // area under the status bar keeps the Surface colour.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .background(color = DesignColorPalette.bg2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Toolbar(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(id = NaviVerticalStringIds.navi_vertical_parking_season_ticket_manage_title),
                onBackClick = onClickBack
            )
            Spacer(modifier = Modifier.height(20.dp))
            // Three 0.5dp dividers sit above, between and below the two rows, so each row is
            // framed by a line on both sides.
            Divider(
                color = DesignColorPalette.neutral6,
                thickness = 0.5.dp,
                modifier = Modifier.fillMaxWidth()
            )
            // The click modifier is on the Row itself, so the whole 56dp-high strip is the tap
            // target, not just the text or the arrow.
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(color = DesignColorPalette.primary2)
                .singleClickable(onClick = onClickGoToList)
                , horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Spacer(modifier = Modifier.width(20.dp))
                // weight(1f) gives the text all width left after the fixed spacers and the 16dp
                // icon, which pushes the arrow to the trailing edge.
                Text(
                    text = stringResource(id = NaviVerticalStringIds.navi_vertical_parking_season_ticket_manage_to_list),
                    modifier = Modifier.weight(1f),
                    color = DesignColorPalette.neutral1,
                    style = body1Regular
                )
                Image(
                    painter = painterResource(id = DrawableIds.navi_ic_16_arrow_right_big),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp)
                )
                Spacer(modifier = Modifier.width(20.dp))
            }
            Divider(
                color = DesignColorPalette.neutral6,
                thickness = 0.5.dp,
                modifier = Modifier.fillMaxWidth()
            )
            // Same layout as the row above. Only the label and the event it sends differ.
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(color = DesignColorPalette.primary2)
                .singleClickable(onClick = onClickGoToWaitingList)
                , horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Spacer(modifier = Modifier.width(20.dp))
                Text(
                    text = stringResource(id = NaviVerticalStringIds.navi_vertical_parking_season_ticket_manage_to_waiting_list),
                    modifier = Modifier.weight(1f),
                    color = DesignColorPalette.neutral1,
                    style = body1Regular
                )
                Image(
                    painter = painterResource(id = DrawableIds.navi_ic_16_arrow_right_big),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp)
                )
                Spacer(modifier = Modifier.width(20.dp))
            }
            Divider(
                color = DesignColorPalette.neutral6,
                thickness = 0.5.dp,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * Shows a one-line title followed by a tag, with an arrow drawn in the top-end corner of a
 * full-width Box. weight(1f, false) lets the title take only the width it needs, up to what is
 * left. A short title keeps the tag right beside it, and a long one is ellipsized instead of
 * pushing the tag off the row. The arrow is placed by the Box, not by the Row, so it stays at the
 * end whatever the title length.
 */
@Composable
fun GarriVexTitle(title: String, isTagVisible: Boolean, tagCount: Int) {
    Box(modifier = Modifier.fillMaxWidth()) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                modifier = Modifier.weight(1f, false),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = body1Bold
            )
            // isTagVisible and tagCount are passed by position after the named modifier, so the
            // order must match ParkingGarriVexTag's parameters.
            ParkingGarriVexTag(modifier = Modifier.padding(start = 4.dp), isTagVisible, tagCount)
            Spacer(modifier = Modifier.width(12.dp))
        }
        Image(
            modifier = Modifier.align(Alignment.TopEnd),
            painter = painterResource(id = DrawableIds.navi_ic_16_arrow_right_big),
            contentDescription = ""
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun GarriVexTitlePreview() {
    TDesignTheme {
        // Renders a sample title with the tag hidden and a count of 1.
        GarriVexTitle("테스트 주차장", false, 1)
    }
}
