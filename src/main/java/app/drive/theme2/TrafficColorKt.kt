/*
 * Maps each NPTrafficState to a NaviColors route colour; because the when is an expression, a new
 * state won't compile until it gets a branch.
 */
package app.drive.theme2

import androidx.compose.ui.graphics.Color
import app.drive.theme.NaviColors
import app.guide.model.NPTrafficState

fun NPTrafficState.trafficColor(): Color =
    when (this) {
        NPTrafficState.NPTrafficStateUnknown -> NaviColors.navi_r_none
        NPTrafficState.NPTrafficStateRed -> NaviColors.navi_r_red
        NPTrafficState.NPTrafficStateOrange -> NaviColors.navi_r_orange
        NPTrafficState.NPTrafficStateYellow -> NaviColors.navi_r_yellow
        NPTrafficState.NPTrafficStateBlue -> NaviColors.navi_r_blue
        // Blocked uses the same colour as Unknown.
        NPTrafficState.NPTrafficStateBlocked -> NaviColors.navi_r_none
    }
