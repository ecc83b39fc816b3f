package parking.home.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.bottomsheet.CommonBottomSheetScaffold
import vertical.common.compose.ScaffoldState
import app.core.AppInitializer
import app.design.DrawableResources
import app.design.typography.TDesignTheme
import app.design.typography.body2Regular
import app.design.typography.neutral1
import app.design.typography.neutral3
import app.design.typography.title2Bold
import app.parking.car.SelectedCarInfo as SelectedCarInfoParking
import app.parking.filter.BookingState
import app.parking.filter.ParkingStateBase
import ui.vectorres.StringResources

@Composable
@Preview
fun LocalParkingContentPreview() {
    // Initialization runs with the preview's context before TDesignTheme is applied.
    AppInitializer.init(LocalContext.current)
    TDesignTheme {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = neutral1)
        )
    }
}

@Composable
fun MyCarInfo(
    selectedCar: SelectedCarInfoParking?,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With no car there is no second name line, so a 22dp spacer above the row stands in for
        // it and the column keeps some height.
        if (selectedCar == null) Spacer(modifier = Modifier.height(22.dp))
        Row(
            modifier = Modifier.wrapContentHeight()
                .clickable(enabled = enabled, onClick = { onClick() }),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // With no car selected, the "add car" prompt is shown in the primary color instead of
            // a plate number.
            Text(
                text = selectedCar?.number ?:
                stringResource(StringResources.navi_vertical_parking_home_pass_dialog_add_car),
                style = title2Bold,
                color = if (selectedCar == null) MaterialTheme.colors.primary else neutral1,
            )

            // The icon and its 4dp gap appear only when the row is clickable, so a disabled row
            // shows plain text.
            if (enabled) {
                Spacer(modifier = Modifier.width(4.dp))

                // Icon and size change together: a 16dp plus icon invites adding a car, and a 24dp
                // down arrow opens the choice of another car.
                Image(
                    painter = painterResource(if (selectedCar == null)
                        DrawableResources.navi_ic_16_plus_blue
                    else app.design.DrawableResources.navi_ic_24_arrow_down_gray_vector),
                    contentDescription = null,
                    modifier = Modifier.run { if (selectedCar == null) this.size(16.dp) else this.size(24.dp) }
                )
            }
        }
        // The smart cast makes selectedCar non-null here, so its name can be read without a null
        // check.
        if (selectedCar != null) {
            Text(
                text = selectedCar.name,
                style = body2Regular,
                color = neutral3,
            )
        }
    }
}

@Composable
fun MyParkingBottomSheet(
    scrimColor: Long,
    contentHeight: Dp,
    topPadding: Float,
    bottomPadding: Float,
    sheetAlpha: Int,
    sheetType: ParkingStateBase,
    sheetState: ScaffoldState,
    carState: BookingState,
    onClickClose: () -> Unit,
    onClickMyCarInfo: () -> Unit,
    onClickParkingPass: () -> Unit,
) {
    // The sheet is drawn above the other layers only while it is opened.
    val zIndex = Modifier.fillMaxSize()
        .zIndex(if (sheetType is ParkingStateBase.Opened && sheetType !is ParkingStateBase.Closed) 1f else 0f)
    // Only the top corners are rounded because the sheet rises from the bottom edge.
    val sheetShape = RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp)
    // A peek height of 0 hides the sheet fully when collapsed, and the scrim is off so the layers
    // behind stay visible.
    CommonBottomSheetScaffold(
        content = {
            MyParkingContent(
                carState = carState,
                onClickClose = onClickClose,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(contentHeight),
                onClickMyCarInfo = onClickMyCarInfo,
                onClickParkingPass = onClickParkingPass,
            )
        },
        modifier = zIndex,
        sheetState = sheetState,
        onSheetClosed = true,
        onTitleExpandViewClosed = true,
        sheetShape = sheetShape,
        sheetBackgroundColor = Color.White,
        peekHeight = 0.dp,
        sheetTopAreaBackgroundColor = Color.Transparent,
        isScrimEnabled = false,
        content2 = { }
    )
}
