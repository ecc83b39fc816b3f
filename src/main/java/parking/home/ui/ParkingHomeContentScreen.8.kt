package parking.home.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body2Regular
import app.parking.filter.LocalParkingResult
import app.parking.filter.ParkingHomeUiState
import app.parking.filter.RecommendResult
import app.parking.filter.TicketSuggestState
import app.res.R as ParkingHomeR
import app.design.R.drawable as DesignDrawableResources
import app.icons.R.drawable as IconDrawableResources
import vertical.common.compose.HorizontalCollapseTimerLayout
import vertical.common.compose.singleClickable

@Composable
fun ParkingTicketSuggest(
    modifier: Modifier = Modifier,
    uiState: ParkingHomeUiState,
    expanded: Boolean = true,
    onClick: () -> Unit,
) {
    // Nothing is emitted while ticketSuggest is Shown, so callers get no pill in that state.
    if (uiState.ticketSuggest is TicketSuggestState.Shown) return
    val recommendLoading = uiState.recommend is RecommendResult.Loading
    val parkingNoLoading = uiState.local is LocalParkingResult.Loading
    // The parking-lot text needs both recommend and local to be Loading; any other mix shows the
    // season-ticket text.
    val text = if (recommendLoading && parkingNoLoading) {
        stringResource(ParkingHomeR.string.navi_vertical_parking_home_need_parking_lot)
    } else {
        stringResource(ParkingHomeR.string.navi_vertical_parking_home_need_season_ticket)
    }

    // The collapsed flag is the inverse of expanded.
    HorizontalCollapseTimerLayout(
        fixedHeight = 44.dp,
        wrapWidth = 40.dp,
        collapsed = !expanded,
        content = {
            val shape = RoundedCornerShape(30.dp)
            Row(
                modifier = modifier
                    .shadow(4.dp, shape)
                    .background(DesignColorPalette.primary6, shape)
                    .border(1.dp, DesignColorPalette.t_flight, shape)
                    .singleClickable(onClick = onClick)
                    .padding(8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    modifier = Modifier
                        .padding(start = 2.dp)
                        .size(24.dp),
                    painter = painterResource(DesignDrawableResources.navi_ic_24_write_line_navy),
                    contentDescription = null,
                )
                // One line only, so the text cannot grow the row past the fixed 44dp height.
                Text(
                    modifier = Modifier.padding(start = 4.dp, end = 6.dp, bottom = 1.dp),
                    color = DesignColorPalette.primary3,
                    text = text,
                    maxLines = 1,
                    style = body2Regular,
                )
                Image(
                    modifier = Modifier
                        .padding(end = 2.dp)
                        .width(8.dp),
                    painter = painterResource(IconDrawableResources.navi_ic_16_arrow_right_big_navy),
                    contentDescription = null,
                )
            }
        }
    )
}

@Preview
@Composable
fun ParkingTicketSuggestPreview() {
    TDesignTheme {

    }
}

/**
 * sheet 拉手：整行宽度内居中的圆角短横条
 */
@Composable
fun SheetCommonHandle() {
    // The 12dp padding above and below the 4dp bar makes the handle 28dp tall.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // align(Center) overrides the parent's TopStart. The 2dp corner radius is half the 4dp
        // height, which gives fully rounded ends.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(40.dp, 4.dp)
                .background(
                    color = DesignColorPalette.neutral4,
                    shape = RoundedCornerShape(2.dp)
                )
        )
    }
}
