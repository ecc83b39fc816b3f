package parking.home.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import common.Badge
import common.singleClickable
import app.design.DrawableResources
import app.parking.filter.FilterState2
import l2.Text
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import parking3.ParkingLot
import strings.ParkingStringIds
import app.design.typography.DesignColorPalette
import typography.body1Regular
import typography.caption2Bold

@Composable
fun CommonSheetEmpty(
    modifier: Modifier,
    filter: FilterState2.Filter
) {
    // The check needs a Context, so it reads LocalContext during composition. Its result only
    // picks which empty-result message is shown.
    val isDefaultFilter = filter.isDefault(LocalContext.current)

    Column(
        modifier = modifier.padding(top = 42.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(DrawableResources.navi_img_48_result_none),
            contentDescription = stringResource(ParkingStringIds.parking_content_description_search_empty)
        )
        // With the default filter there is simply nothing nearby. Otherwise the message is the
        // filter variant, which points at the active filter as the likely cause.
        val resId = if (isDefaultFilter) {
            NaviVerticalStringIds.navi_vertical_parking_recommend_result_empty
        } else {
            NaviVerticalStringIds.navi_vertical_parking_recommend_result_empty_with_filter
        }
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = stringResource(resId),
            color = DesignColorPalette.neutral3,
            style = body1Regular,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun GpsButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Modifier order matters here. The shadow comes before clip so the circular shadow is not
    // clipped away. Clip, background and size(40.dp) together make a 40dp white circle that is
    // also the tap target.
    Column(
        modifier = modifier
            .shadow(
                elevation = 2.dp,
                shape = CircleShape,
            )
            .clip(CircleShape)
            .background(color = Color.White, shape = CircleShape)
            .size(40.dp)
            .singleClickable { onClick() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painterResource(DrawableIds.navi_ic_24_location),
            contentDescription = null,
        )
    }
}

@Composable
fun ItemTags(modifier: Modifier, parkingLot: ParkingLot) {
    val timeOnWalk = parkingLot.route?.timeOnWalk()
    // This flag is true only when the lot is both season and partnership. It drives the season
    // badge.
    val isShortTerm = parkingLot.isSeason && parkingLot.isPartnership
    val isTicket = parkingLot.isReserve
    val isParkingPass = parkingLot.isParkingPass
    // A null publicService counts as false, so an unknown value never shows the public badge.
    val isEv = parkingLot.publicService ?: false
    // Badges appear in a fixed order: walk time, ticket, season, parking pass, public. Each has
    // 4dp start padding, so the first badge is also inset 4dp from the row start.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // There is no walk badge when the lot has no route or timeOnWalk() returns null.
        if (timeOnWalk != null) {
            // The walk-time badge uses a bordered neutral style, which sets it apart from the
            // service badges below it.
            Badge(
                modifier = Modifier.padding(start = 4.dp).heightIn(min = 18.dp),
                containerColor = DesignColorPalette.primary2,
                shape = RoundedCornerShape(2.dp),
                text = stringResource(
                    NaviVerticalStringIds.navi_vertical_parking_item_badge_time_on_walk,
                    timeOnWalk
                ),
                textStyle = caption2Bold,
                contentColor = DesignColorPalette.neutral2,
                border = BorderStroke(0.8.dp, DesignColorPalette.neutral4),
                textModifier = Modifier.padding(start = 4.dp, end = 4.dp, bottom = 1.dp)
            )
        }
        if (isTicket) {
            Badge(
                modifier = Modifier.padding(start = 4.dp).heightIn(min = 18.dp),
                shape = RoundedCornerShape(2.dp),
                textModifier = Modifier.padding(start = 4.dp, end = 4.dp, bottom = 1.dp),
                containerColor = DesignColorPalette.t_service,
                contentColor = DesignColorPalette.primary4,
                textStyle = caption2Bold,
                text = stringResource(NaviVerticalStringIds.navi_vertical_parking_item_badge_ticket)
            )
        }
        if (isShortTerm) {
            Badge(
                modifier = Modifier.padding(start = 4.dp).heightIn(min = 18.dp),
                shape = RoundedCornerShape(2.dp),
                textModifier = Modifier.padding(start = 4.dp, end = 4.dp, bottom = 1.dp),
                containerColor = DesignColorPalette.t_service,
                contentColor = DesignColorPalette.primary4,
                textStyle = caption2Bold,
                text = stringResource(NaviVerticalStringIds.navi_vertical_parking_item_badge_season)
            )
        }
        if (isParkingPass) {
            Badge(
                modifier = Modifier.padding(start = 4.dp).heightIn(min = 18.dp),
                shape = RoundedCornerShape(2.dp),
                textModifier = Modifier.padding(start = 4.dp, end = 4.dp, bottom = 1.dp),
                containerColor = DesignColorPalette.t_service,
                contentColor = DesignColorPalette.primary4,
                textStyle = caption2Bold,
                text = stringResource(NaviVerticalStringIds.navi_vertical_parking_item_badge_parking_pass)
            )
        }
        // The public badge swaps the service colours for neutral4 and primary2.
        if (isEv) {
            Badge(
                modifier = Modifier.padding(start = 4.dp).heightIn(min = 18.dp),
                shape = RoundedCornerShape(2.dp),
                textModifier = Modifier.padding(start = 4.dp, end = 4.dp, bottom = 1.dp),
                containerColor = DesignColorPalette.neutral4,
                contentColor = DesignColorPalette.primary2,
                textStyle = caption2Bold,
                text = stringResource(NaviVerticalStringIds.navi_vertical_parking_public)
            )
        }
    }
}
