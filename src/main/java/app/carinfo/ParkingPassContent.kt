/*
 * Renders the parking-pass summary panel for the selected car, with no state of its own.
 * MyParkingContent turns a SelectedCarState into a nullable car and nullable pass user info. It
 * picks the headline text and illustration from that state, then hands the car to MyCarInfo and
 * the pass flag to ParkingPassButton. Every user action leaves through a callback parameter, so
 * the caller owns navigation and any state change.
 */
package app.carinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources4.DrawableIds
import app.design.typography.bg
import app.design.typography.body2Regular
import app.design.typography.caption1Bold
import app.design.typography.neutral1
import app.design.typography.neutral2
import app.design.typography.neutral3
import app.design.typography.primary2
import app.design.typography.t_flight
import app.design.typography.title2Bold
import app.design.DrawableResources

/**
 * Lays out a close icon above a row: a weighted left column holds the car info, the message and an
 * optional pass button, and a right column holds a 120dp illustration. Each of the three when
 * blocks lists the same four states, so adding a state means updating all of them.
 */
@Composable
fun MyParkingContent(
    modifier: Modifier = Modifier,
    carState: SelectedCarState,
    onClickClose: () -> Unit,
    onClickMyCarAdd: () -> Unit,
    onClickMyCarInfos: () -> Unit,
    onClickParkingPass: (carId: Int?, passId: Int?, cardKey: String?) -> Unit
) {
    // NoParkingPass and Unselected both give a null car, so MyCarInfo shows the registration
    // prompt and the pass button below is not shown.
    val car: VerticalSelectedCarInfo? = when (carState) {
        is SelectedCarState.NoParkingPass,
        is SelectedCarState.Unselected -> null
        is SelectedCarState.SelectedCar -> carState.car
        is SelectedCarState.SelectedCarParkingPassRegistered -> carState.car
    }
    // The safe cast yields null for every state except SelectedCarParkingPassRegistered, so a
    // plain SelectedCar gets the unregistered button style.
    val passUserInfo: PassUserInfo? =
        (carState as? SelectedCarState.SelectedCarParkingPassRegistered)?.passUserInfo
    Column(
        modifier = modifier.padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The close icon has an empty content description and is pushed to the column's right edge
        // by align(Alignment.End).
        Image(
            painter = painterResource(id = DrawableIds.ic_24_close_black),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.End)
                .clickable { onClickClose() }
        )
        Row(
            modifier = Modifier.padding(top = 4.dp),
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives this column whatever width is left after the 10dp spacer and the
            // 120dp image column, so long text wraps instead of pushing the image out.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                MyCarInfo(
                    car = car,
                    onClickCarAdd = onClickMyCarAdd,
                    onClickCarInfos = onClickMyCarInfos
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = when (carState) {
                        is SelectedCarState.NoParkingPass, is SelectedCarState.Unselected -> {
                            "지금 차량 등록하고,\n편리한 주차라이프를 경험해보세요!"
                        }
                        is SelectedCarState.SelectedCar -> {
                            "앱으로 쉽고 빠르게 이용하고,\n자동으로 요금 결제하는 방법!"
                        }
                        is SelectedCarState.SelectedCarParkingPassRegistered -> {
                            // For example, a usageCount of 3 produces the visit-count message with
                            // 3 inserted; a count of 0 or less falls back to the generic prompt.
                            if (carState.usageCount > 0) {
                                "최근 30일간 주차패스 주차장에\n${carState.usageCount}회 방문했어요!"
                            } else {
                                "주차패스로 편리한 주차\n라이프를 경험해 볼까요?"
                            }
                        }
                    },
                    color = neutral2,
                    style = body2Regular
                )
                // The spacer and button are both inside let, so with no car neither is drawn and
                // no 8dp gap is left behind.
                car?.let {
                    Spacer(modifier = Modifier.height(8.dp))
                    // When not registered, passUserInfo is null, so the click sends three nulls;
                    // the receiver has to read that case as the registration flow.
                    ParkingPassButton(
                        modifier = Modifier
                            .wrapContentWidth()
                            .defaultMinSize(minHeight = 30.dp),
                        registered = passUserInfo != null,
                        onClick = {
                            onClickParkingPass(
                                passUserInfo?.carId,
                                passUserInfo?.id,
                                passUserInfo?.cardKey
                            )
                        }
                    )
                }
            }
            Spacer(modifier = Modifier.width(10.dp))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The illustration uses the same state grouping as the car and message: no car, a
                // car without a pass, or a car with a registered pass.
                Image(
                    painter = painterResource(
                        id = when (carState) {
                            is SelectedCarState.NoParkingPass,
                            is SelectedCarState.Unselected -> DrawableIds.img_my_parking_car_none
                            is SelectedCarState.SelectedCar -> DrawableIds.img_my_parking_pass_not_registerd
                            is SelectedCarState.SelectedCarParkingPassRegistered -> DrawableIds.img_my_parking_pass_registerd
                        }
                    ),
                    contentDescription = "내 차량 이미지",
                    modifier = Modifier.size(120.dp)
                )
                Spacer(modifier = Modifier.height(10.dp))
            }
        }
    }
}

/**
 * Shows the car number with an arrow and the car name beneath it. With no car, it shows a blue
 * registration label with a plus icon instead. Taps go to onClickCarInfos or onClickCarAdd.
 */
@Composable
fun MyCarInfo(
    car: VerticalSelectedCarInfo?,
    onClickCarAdd: () -> Unit,
    onClickCarInfos: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 22dp spacer is added only when there is no car; with a car, the name line sits under
        // the row instead.
        if (car == null) Spacer(modifier = Modifier.height(22.dp))
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .clickable {
                    // A car with a number opens its details; otherwise registration starts
                    car
                        ?.number
                        ?.let { onClickCarInfos() }
                        ?: onClickCarAdd()
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A car whose number is null also shows the registration label, matching the click
            // handler, which then calls onClickCarAdd.
            val text = car?.number ?: "내 차 등록하기"
            // The color, icon and icon size depend only on whether car is non-null, not on its
            // number: 24dp for a car, 16dp otherwise.
            val color =
                car?.let { neutral1 } ?: MaterialTheme.colors.primary
            Text(
                text = text,
                color = color,
                style = title2Bold
            )
            Spacer(modifier = Modifier.width(4.dp))
            Image(
                painter = painterResource(
                    id = car
                        ?.let { DrawableIds.ic_24_arrow_down_gray_vector }
                        ?: DrawableResources.navi_ic_16_plus_blue
                ),
                contentDescription = "",
                modifier = Modifier.size(car?.let { 24.dp } ?: 16.dp)
            )
        }
        // The name line is drawn only when a car exists.
        car?.let {
            Text(
                text = it.name,
                color = neutral3,
                style = body2Regular
            )
        }
    }
}

/**
 * A pill-shaped button whose color and label switch between the registered and unregistered looks.
 */
@Composable
fun ParkingPassButton(
    modifier: Modifier = Modifier,
    registered: Boolean,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(30.dp)
    val backgroundColor = if (registered) {
        t_flight
    } else {
        MaterialTheme.colors.primary
    }
    // clip comes before clickable so the ripple stays inside the rounded shape, and padding comes
    // after so the padded area also takes taps.
    Row(
        modifier = modifier
            .clip(shape)
            .background(color = backgroundColor, shape = shape)
            .clickable { onClick() }
            .padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Registered buttons use bg text on t_flight; unregistered ones use primary2 text on the
        // theme primary color.
        Text(
            text = if (registered) "등록정보 확인하기" else "주차패스 등록하기",
            color = if (registered) bg else primary2,
            style = caption1Bold
        )
        Spacer(modifier = Modifier.width(2.dp))
        Image(
            painter = painterResource(id = DrawableIds.ic_16_arrow_right_white),
            contentDescription = ""
        )
    }
}
