package seasonticketui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.body2Bold
import app.design.typography.primary2
import app.navigation2.NaviVerticalStringIds
import vertical.common.compose.DotText

/**
 * The season ticket detail's notice: the regular ticket's lines, or the single ticket's.
 */
@Composable
fun ParkingGarriVexDetailNoticeContent(isRegularType: Boolean) {
    val lines = if (isRegularType) listOf(
        NaviVerticalStringIds.navi_vertical_parking_season_ticket_regular_notice_desc_1,
        NaviVerticalStringIds.navi_vertical_parking_season_ticket_regular_notice_desc_2,
        NaviVerticalStringIds.navi_vertical_parking_season_ticket_regular_notice_desc_3,
        NaviVerticalStringIds.navi_vertical_parking_season_ticket_regular_notice_desc_4,
        NaviVerticalStringIds.navi_vertical_parking_season_ticket_regular_notice_desc_5,
        NaviVerticalStringIds.navi_vertical_parking_season_ticket_regular_notice_desc_6,
        NaviVerticalStringIds.navi_vertical_parking_season_ticket_regular_notice_desc_7,
        NaviVerticalStringIds.navi_vertical_parking_season_ticket_regular_notice_desc_8,
        NaviVerticalStringIds.navi_vertical_parking_season_ticket_regular_notice_desc_9,
        NaviVerticalStringIds.navi_vertical_parking_season_ticket_regular_notice_desc_10,
    ) else listOf(
        NaviVerticalStringIds.navi_vertical_parking_season_ticket_single_notice_desc_1,
        NaviVerticalStringIds.navi_vertical_parking_season_ticket_single_notice_desc_2,
        NaviVerticalStringIds.navi_vertical_parking_season_ticket_single_notice_desc_3,
        NaviVerticalStringIds.navi_vertical_parking_season_ticket_single_notice_desc_4,
        NaviVerticalStringIds.navi_vertical_parking_season_ticket_single_notice_desc_5,
        NaviVerticalStringIds.navi_vertical_parking_season_ticket_single_notice_desc_6,
        NaviVerticalStringIds.navi_vertical_parking_season_ticket_single_notice_desc_7,
        NaviVerticalStringIds.navi_vertical_parking_season_ticket_single_notice_desc_8,
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(primary2)
            .padding(start = 20.dp, top = 22.dp, end = 20.dp, bottom = 40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = stringResource(NaviVerticalStringIds.navi_vertical_notice_title), style = body2Bold)
        lines.forEachIndexed { index, id ->
            DotText(text = stringResource(id), modifier = Modifier.padding(top = if (index == 0) 20.dp else 8.dp))
        }
    }
}
