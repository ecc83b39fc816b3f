package parking.home.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignThemeProvider
import app.design.typography.body2Regular
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.parking.filter.BookingState
import parkingresources.ParkingImageIds
import parkingresources.ParkingStringIds

/**
 * Shows the close icon, then the car info and pass status beside an image, all chosen by carState.
 */
@Composable
fun MyParkingContent(
    modifier: Modifier = Modifier,
    carState: BookingState,
    onClickClose: () -> Unit,
    onClickMyCarInfo: () -> Unit,
    onClickParkingPass: () -> Unit,
) {
    // Loading and error share one status text and one image.
    val isLoadingOrError = carState is BookingState.LoadingState 
            || carState is BookingState.ErrorState
    val isRegister = carState is BookingState.RegisterState
    val isManage = carState is BookingState.ManageState
    val isPassInfo = carState is BookingState.PassInfoState
    // This is also true for loading and error, so MyCarInfo gets true whenever the state is not
    // PassInfo.
    val isNotPassInfo = carState !is BookingState.PassInfoState

    // Only Register, Manage and PassInfo carry a car. Loading, Error and any other state yield
    // null.
    val car = when {
        carState is BookingState.RegisterState -> carState.car
        carState is BookingState.ManageState -> carState.car
        carState is BookingState.PassInfoState -> carState.car
        else -> null
    }
    
    val passUserInfo =
        if (carState is BookingState.ManageState) carState.passUserInfo else null

    Column(
        modifier = modifier.padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(22.dp))
        Image(
            painter = painterResource(DrawableIds.navi_ic_24_close_black),
            contentDescription = null,
            modifier = Modifier
                .align(alignment = Alignment.End)
                .clickable { onClickClose() },
        )
        Row(
            modifier = Modifier.padding(top = 4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The weight lets the text column take the width left after the 10dp gap and the 120dp
            // image column.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                MyCarInfo(
                    car = car,
                    isNotPassInfo = isNotPassInfo,
                    onClick = { onClickMyCarInfo.invoke() },
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = if (isLoadingOrError) 
                        stringResource(
                            NaviVerticalStringIds.navi_vertical_parking_home_pass_dialog_state_none)
                    else if (isRegister) {
                        stringResource(
                            NaviVerticalStringIds.navi_vertical_parking_home_pass_dialog_state_selected_car)
                    } else if (isManage) {
                        // Only a positive usageCount selects the counted string, which receives
                        // the count as its format argument. Zero or a negative count shows the
                        // "not used" text instead.
                        if ((carState as BookingState.ManageState).usageCount > 0) {
                            stringResource(
                                NaviVerticalStringIds.navi_vertical_parking_home_pass_dialog_state_registered,
                                (carState as BookingState.ManageState).usageCount
                            )
                        } else {
                            stringResource(
                                NaviVerticalStringIds.navi_vertical_parking_home_pass_dialog_state_registered_not_used)
                        }
                    } else if (isPassInfo) {
                        stringResource(
                            NaviVerticalStringIds.navi_vertical_parking_home_pass_dialog_state_registered_payment_warning)
                    } else {
                        // Any BookingState other than Loading, Error, Register, Manage or PassInfo
                        // throws here during composition, so adding a state means adding a branch
                        // here and in the image choice below.
                        throw NoWhenBranchMatchedException()
                    },
                    color = DesignColorPalette.neutral2,
                    style = body2Regular,
                )
                // The pass button and its trailing 40dp gap appear only when a car exists, so the
                // loading and error layouts end right after the status text.
                if (car != null) {
                    Spacer(modifier = Modifier.height(8.dp))
                    ParkingPassButton(
                        modifier = Modifier
                            .wrapContentWidth()
                            .defaultMinSize(minHeight = 30.dp),
                        carState = carState,
                        onClick = { onClickParkingPass.invoke() },
                    )
                    Spacer(modifier = Modifier.height(40.dp))
                }
            }
            Spacer(modifier = Modifier.width(10.dp))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Image(
                    painter = painterResource(
                        if (isLoadingOrError) ParkingImageIds.navi_img_my_parking_car_none
                        else if (isRegister) ParkingImageIds.navi_img_my_parking_pass_not_registerd
                        else if (isManage) ParkingImageIds.navi_img_my_parking_pass_registerd
                        else if (isPassInfo) ParkingImageIds.navi_img_my_parking_pass_payment_warning
                        else throw NoWhenBranchMatchedException()
                    ),
                    contentDescription = stringResource(
                        ParkingStringIds.parking_content_description_my_car,
                    ),
                    modifier = Modifier.size(120.dp),
                )
                Spacer(modifier = Modifier.height(10.dp))
            }
        }
    }
}

@Preview
@Composable
fun MyParkingContentPreview() {
    TDesignThemeProvider.TDesignTheme { }
}
