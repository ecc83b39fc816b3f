package parking.home.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.design.typography.headlineBold
import app.config.server.KatecPoint
import app.config.server.GeoPoint
import app.util2.CoordinateConverter
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import vertical.common.compose.BottomSheetState
import vertical.common.compose.CommonBottomSheetValue
import app.common.ui.singleClickable
import parking.strings.ParkingStringIds
import parking3.ParkingLotLocal
import l2.Text

@Composable
 fun SheetLocalContents(
    modifier: Modifier,
    sheetState: BottomSheetState,
    height: Dp,
    parkingLot: ParkingLotLocal,
    onClickNavigateToRouteScreen: (KatecPoint, String, String) -> Unit,
 ) {
    // Fraction of the sheet travelled towards its target state
    val progress = remember {
        // derivedStateOf makes readers recompose only when the computed value changes, not on
        // every change to the sheet's fraction.
        derivedStateOf {
            // When the target is Collapsed the raw fraction is used; otherwise it is inverted. For
            // example, fraction 0.3 towards another state gives 0.7.
            if (sheetState.progress.to == CommonBottomSheetValue.Collapsed) {
                sheetState.progress.fraction
            } else {
                1f - sheetState.progress.fraction
            }
        }
    }
    Box(
        modifier = modifier.run {
            // The Box fills the available space while the value is below 1f and takes the fixed
            // height only from 1f up.
            if (getFloatState(progress) < 1f) {
                fillMaxWidth().fillMaxSize()
            } else {
                fillMaxWidth().height(height)
            }
        },
        contentAlignment = Alignment.TopStart,
    ) {
        SheetLocalHeader(
            modifier = Modifier,
            parkingLot = parkingLot,
        )
        // Aligned to the bottom of the same Box as the header, so at small heights it can overlap
        // the header. Padding comes before the size, so the 52dp height sits inside the 20dp
        // inset.
        Box(modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
            .fillMaxWidth()
            .height(52.dp)
            .border(
                width = 1.dp,
                color = DesignColorPalette.primary1,
                shape = RoundedCornerShape(4.dp),
            )
            .clip(RoundedCornerShape(4.dp))
            .singleClickable {
                // The callback takes a KatecPoint, so the lat/lng pair is converted first. Name
                // comes before address.
                onClickNavigateToRouteScreen(
                    CoordinateConverter.toKatec(
                        GeoPoint(parkingLot.location.lat, parkingLot.location.lng)
                    ),
                    parkingLot.name,
                    parkingLot.location.address
                )
            }
        ) {
            Text(
                modifier = Modifier
                    .align(Alignment.Center),
                text = stringResource(id = NaviVerticalStringIds.navi_vertical_parking_move_to_route),
                color = DesignColorPalette.primary1,
                style = body1Regular,
            )
        }
    }
 }
 @Composable
 fun SheetLocalHeader(
    modifier: Modifier,
    parkingLot: ParkingLotLocal,
 ) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives the text whatever width the fixed 74dp image leaves. The top padding
        // matches the image's 12dp.
        Column(
            modifier = Modifier
                .padding(top = 12.dp)
                .weight(1f)
                .padding(start = 20.dp, end = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Capped at two lines with the default overflow, so extra text is cut without an
            // ellipsis.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = parkingLot.name,
                color = DesignColorPalette.neutral1,
                style = headlineBold,
                maxLines = 2,
            )
            Text(
                modifier = Modifier
                    .padding(top = 6.dp)
                    .fillMaxWidth(),
                text = parkingLot.location.address,
                color = DesignColorPalette.neutral2,
                style = body1Regular,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
        Image(
            modifier = Modifier
                .padding(top = 12.dp, end = 20.dp)
                .size(74.dp, 48.dp)
                .clip(RoundedCornerShape(4.dp)),
            painter = painterResource(id = DrawableIds.navi_im_66_default_none_02),
            contentDescription = stringResource(id = ParkingStringIds.parking_content_description_parking_lot_empty),
        )
    }
 }
