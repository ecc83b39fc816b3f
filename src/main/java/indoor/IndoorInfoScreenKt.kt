/*
 * Draws an indoor parking floor card and fades it in or out. IndoorInfoScreen reads visibility,
 * night mode and the UI model from an IndoorInfoStateHolder, and takes a FloorInfo only when the
 * model is ParkingLotFloorState.ParkingLotFloorData. IndoorInfoContent then lays out a header row,
 * a thin divider and a row of three sub-area counts. The header row comes from IndoorInfoName and
 * IndoorInfoParkingArea; each count comes from IndoorInfoSubParkingArea. Every composable takes
 * isNight and uses it to choose between a dark palette and a light palette.
 */
package indoor

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.bottomsheet.LocalDriveUIMode
import compose.extension.advancedShadow
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.drive.theme.NaviColors
import app.drive.theme.navi_14R
import app.drive.theme.navi_16B
import app.drive.theme.navi_16R
import app.drive.theme.navi_24B
import app.drive.theme.navi_28B
import app.indoor2.FloorInfo
import app.parking.state3.ParkingLotFloorState
import drive.viewmodel.DrawableIds

@Composable
fun IndoorInfoContent(isNight: Boolean, parkingLotFloorInfo: FloorInfo) {

    // The two branches differ only in width: portrait fills the parent and landscape is fixed at
    // 344dp. Shadow and background come before padding, so the 20dp/12dp inset lies inside the
    // rounded card and not around it.
    val contentModifier = when (LocalDriveUIMode.current.isPortrait) {
        true ->
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .advancedShadow(
                    color = NaviColors.navi_black15,
                    alpha = 0.1f,
                    cornersRadius = 8.dp,
                    shadowBlurRadius = 16.dp,
                    offsetX = 0.dp,
                    offsetY = 4.dp
                )
                .background(
                    if (isNight) NaviColors.navi_black else NaviColors.navi_white,
                    RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 20.dp, vertical = 12.dp)

        false ->
            Modifier
                .width(344.dp)
                .wrapContentHeight()
                .advancedShadow(
                    color = NaviColors.navi_black15,
                    alpha = 0.1f,
                    cornersRadius = 8.dp,
                    shadowBlurRadius = 16.dp,
                    offsetX = 0.dp,
                    offsetY = 4.dp
                )
                .background(
                    if (isNight) NaviColors.navi_black else NaviColors.navi_white,
                    RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 20.dp, vertical = 12.dp)
    }

    // The content is stacked top-down and left-aligned, so the divider sits between the header row
    // and the sub-area row.
    Column(modifier = contentModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // SpaceBetween pushes the floor name to the left edge and the available count to the right
        // edge.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top){
            IndoorInfoName(isNight, parkingLotFloorInfo.floorName)
            IndoorInfoParkingArea(isNight, parkingLotFloorInfo.availableParkingArea)
        }

        // The Spacer serves as a divider. Padding comes before height and background, so only a
        // 1dp line is coloured; with 6dp above and 12dp below, the gap totals 19dp.
        Spacer(
            modifier = Modifier
                .padding(top = 6.dp, bottom = 12.dp)
                .fillMaxWidth()
                .height(1.dp)
                .background(if (isNight) NaviColors.navi_gray600 else NaviColors.navi_gray150)
        )
        // SpaceBetween spreads the three 86dp-minimum items across the card width.
        Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()){
            // A negative count marks the area type as unavailable: greyed out and shown as 0
            val disabledParkingAreaIc = if (parkingLotFloorInfo.disabledParkingArea >= 0)
               DrawableIds.ic_20_handicap
            else DrawableIds.ic_20_handicap_disabled

            // The last argument flags the unavailable case. For example, a count of -1 shows "0",
            // uses the disabled icon and draws in grey, while a count of 5 shows "5" in normal
            // colours.
            IndoorInfoSubParkingArea(isNight, disabledParkingAreaIc, "장애인", parkingLotFloorInfo.disabledParkingArea.coerceAtLeast(0),  parkingLotFloorInfo.disabledParkingArea < 0)

            // This slot pairs the woman icons with familyParkingArea and follows the same
            // negative-means-unavailable rule.
            val womanParkingAreaIc = if (parkingLotFloorInfo.familyParkingArea >= 0)
                DrawableIds.ic_20_woman
            else DrawableIds.ic_20_woman_disabled

            IndoorInfoSubParkingArea(isNight, womanParkingAreaIc, "여성", parkingLotFloorInfo.familyParkingArea.coerceAtLeast(0), parkingLotFloorInfo.familyParkingArea < 0)

            // The electric slot reads electricChargingArea under the same rule.
            val elecParkingAreaIc = if (parkingLotFloorInfo.electricChargingArea >= 0)
                DrawableIds.ic_20_electric
            else DrawableIds.ic_20_electric_disabled

            IndoorInfoSubParkingArea(isNight, elecParkingAreaIc, "전기차", parkingLotFloorInfo.electricChargingArea.coerceAtLeast(0), parkingLotFloorInfo.electricChargingArea < 0)
        }
    }
}

@Preview()
@Composable
fun IndoorInfoContentPreview(){
    TDesignTheme {
        // Renders the card in day mode with sample floor data inside the design theme.
        IndoorInfoContent(false, FloorInfo("B1", 200, 100, 20, 70, true, mapOf()))
    }

}

@Composable
fun IndoorInfoName(isNight: Boolean, floorName: String){
    // The floor name uses the largest style (28B) and is white at night and near-black by day.
    Text(text = floorName, color = if (isNight) NaviColors.navi_white else NaviColors.navi_gray900, style = navi_28B)
}

@Composable
fun IndoorInfoParkingArea(isNight: Boolean, availableParkingArea: Int){
    // The top padding of 4dp lowers the block slightly against the 28B floor name beside it.
    Row(modifier = Modifier.padding(top = 4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){
        // The label group is aligned to the bottom of the row, so the smaller 16R label sits low
        // beside the taller 24B number. The 8dp end padding separates it from the number.
        Row(modifier = Modifier
            .padding(end = 8.dp, bottom = 2.dp)
            .align(Alignment.Bottom),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically){

            // A 12dp square with 2dp corners in primary1 serves as the colour marker in front of
            // the label.
            Spacer(modifier = Modifier
                .padding(end = 4.dp)
                .size(12.dp)
                .background(DesignColorPalette.primary1, RoundedCornerShape(2.dp))
            )

            Text(text = "주차가능", color = if(isNight) NaviColors.navi_white else NaviColors.navi_gray900, style = navi_16R)
        }
        // The number is shown as given, with no clamping, unlike the sub-area counts.
        Text(text = availableParkingArea.toString(), color = if(isNight) NaviColors.navi_white else NaviColors.navi_gray900, style = navi_24B)
    }
}

@Composable
fun IndoorInfoScreen(modifier: Modifier, stateHolder: IndoorInfoStateHolder){
    val visible = stateHolder.visible.value
    val isNight = stateHolder.isNight.value
    val uiModel = stateHolder.uiModel.value

    // Any other model state yields null.
    val parkingLotFloorInfo: FloorInfo? = when(uiModel){
        is ParkingLotFloorState.ParkingLotFloorData -> (uiModel as ParkingLotFloorState.ParkingLotFloorData).parkingLotFloorInfo
        else -> null
    }

    // Without floor data the function returns before AnimatedVisibility is composed. The card
    // therefore disappears at once rather than fading out.
    parkingLotFloorInfo ?: return

    // visible drives both a 300ms fade-in and a 300ms fade-out. The content stays composed while
    // the fade-out runs.
    AnimatedVisibility(
        modifier = modifier,
        visible = visible,
        enter = fadeIn(animationSpec = tween(300)),
        exit = fadeOut(animationSpec = tween(300))
    ){
        IndoorInfoContent(isNight, parkingLotFloorInfo)
    }
}

@Composable
fun IndoorInfoSubParkingArea(isNight: Boolean, subParkingAreaIc: Int, name: String, subParkingAreaNumber: Int, isDisablePa: Boolean){

    // The 86dp minimum width keeps the three items from collapsing when a label or number is
    // short.
    Row(
        modifier = Modifier.widthIn(min = 86.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically)
    {
        // A 20dp Spacer painted with the drawable resource serves as the icon, with 4dp before the
        // label.
        Spacer(modifier = Modifier
            .padding(end = 4.dp)
            .size(20.dp)
            .paint(painterResource(subParkingAreaIc))
        )
        // Colour rule: disabled draws gray600 at night and gray300 by day; enabled draws white at
        // night and gray900 by day.
        Text(text = name, modifier = Modifier.padding(end = 4.dp), color =
        if (isDisablePa)
            if (isNight) NaviColors.navi_gray600 else NaviColors.navi_gray300
        else if (isNight)
            NaviColors.navi_white
        else NaviColors.navi_gray900, style = navi_14R)
        // The count uses the same colour rule as the label, so both grey out together, but in the
        // bolder 16B style.
        Text(text = subParkingAreaNumber.toString(),color =
        if (isDisablePa)
            if (isNight) NaviColors.navi_gray600 else NaviColors.navi_gray300
        else if (isNight)
            NaviColors.navi_white
        else NaviColors.navi_gray900, style = navi_16B)
    }
}
