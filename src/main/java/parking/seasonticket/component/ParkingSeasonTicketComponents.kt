package parking.seasonticket.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignShapes
import app.design.typography.body2Regular
import app.design.typography.caption1Medium
import app.navigation2.NaviVerticalStringIds
import app.parking.R
import parking.garrivex.ui.ParkingGarriVexTag
import parking3.GarriVex.GarriVexState

/**
 * The season ticket's state as text; UNKNOWN shows nothing.
 */
@Composable
fun ParkingSeasonTicketStateText(
    modifier: Modifier = Modifier,
    state: GarriVexState,
    style: TextStyle = body2Regular,
    color: Color = DesignColorPalette.neutral1,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    textAlign: TextAlign? = null,
) {
    val textId = when (state) {
        GarriVexState.IN_USE -> NaviVerticalStringIds.navi_vertical_parking_season_ticket_state_in_use
        GarriVexState.ON_STANDBY -> NaviVerticalStringIds.navi_vertical_parking_season_ticket_state_on_standby
        GarriVexState.END_OF_USE -> NaviVerticalStringIds.navi_vertical_parking_season_ticket_state_end_of_use
        GarriVexState.CANCEL_OF_PAYMENT -> NaviVerticalStringIds.navi_vertical_parking_season_ticket_state_cancel_of_payment
        GarriVexState.REFUND -> NaviVerticalStringIds.navi_vertical_parking_season_ticket_state_refund
        GarriVexState.UNKNOWN -> return
    }
    Text(
        modifier = modifier,
        text = stringResource(textId),
        style = style,
        color = color,
        maxLines = maxLines,
        overflow = overflow,
        textAlign = textAlign,
    )
}

/**
 * The ticket's type tag (regular or single), followed by its remaining-days tag while any are left.
 */
@Composable
fun ParkingSeasonTicketTag(modifier: Modifier = Modifier, isRegularType: Boolean, remainingDays: Int) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        val typeId = if (isRegularType) R.string.navi_vertical_parking_season_ticket_tag_regular
        else R.string.navi_vertical_parking_season_ticket_tag_single
        Text(
            modifier = Modifier
                .background(DesignColorPalette.primary6, TDesignShapes.tDesignShape.small)
                .padding(horizontal = 4.dp, vertical = 2.dp),
            text = stringResource(typeId),
            style = caption1Medium,
            color = DesignColorPalette.primary1
        )
        if (remainingDays >= 0) {
            ParkingGarriVexTag(modifier = Modifier.padding(start = 4.dp), isActive = remainingDays > 0, count = remainingDays)
        }
    }
}
