package parking.garrivex.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import parking.seasonticket.component.ParkingSeasonTicketStateText
import parking3.GarriVex.GarriVexState

/** The season ticket's state in the default text style. */
@Composable
fun ParkingGarriVexStateText(modifier: Modifier = Modifier, state: GarriVexState) {
    ParkingSeasonTicketStateText(modifier = modifier, state = state)
}
