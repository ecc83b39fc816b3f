/*
 * Builds the indoor-driving bottom bar in Jetpack Compose. IndoorBottomScreen reads the bar's
 * values from an IndoorBottomStateHolder and turns the parking location into a one-line caption.
 * It then passes plain values and the three click callbacks down to IndoorBottomContent, inside an
 * AnimatedVisibility that slides and fades the bar in and out. IndoorBottomContent holds no state
 * of its own. It picks one of two layouts from the isParking flag and calls back to the caller on
 * each tap.
 */
package indoor

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignTheme
import app.design.typography.body2Regular
import app.drive.model.isParking
import app.drive.theme.NaviColors
import app.drive.theme.notoSansFamily
import app.parking.state3.ParkingLocationState
import app.toast.toTextDp
import app.toast.updateSizeToDp
import drive.viewmodel.DrawableIds

/**
 * The only values read outside the parameters are IndoorBottomStateHolder.height and
 * landscapeWidth, so both layouts share one fixed height.
 */
@Composable
fun IndoorBottomContent(
    isNight: Boolean,
    isPortrait: Boolean,
    isParking: Boolean,
    bottomInfo: String,
    onClickMenu: () -> Unit,
    onClickFinish: () -> Unit,
    onClickSafety: () -> Unit
) {
    // In portrait the bar spans the full width, and in landscape it uses a fixed width. Only the
    // top corners are rounded; the bottom corners stay square. The 0.5dp border and the fill both
    // switch colour with isNight.
    Surface(
        modifier = if (isPortrait) {
            Modifier
                .fillMaxWidth()
                .height(IndoorBottomStateHolder.height)

        } else {
            Modifier
                .width(IndoorBottomStateHolder.landscapeWidth)
                .height(IndoorBottomStateHolder.height)

        },
        shape = RoundedCornerShape(
            topStart = 12.dp,
            topEnd = 12.dp,
            bottomStart = 0.dp,
            bottomEnd = 0.dp
        ),
        color = if (isNight) NaviColors.navi_gray900 else NaviColors.navi_white,
        border = BorderStroke(
            width = 0.5.dp,
            color = if (isNight) NaviColors.navi_white10 else NaviColors.navi_black10
        )
    ) {

        // With isParking true the bar shows two equal buttons, safe driving and close. Otherwise
        // it shows an end-guidance button, the location caption and a menu icon.
        if (isParking) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 8.dp, vertical = 12.dp),

                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both button Rows use weight 1f, so they split the width left after the 8dp
                // spacer and the 16dp of horizontal padding. For example, a 400dp bar gives each
                // button (400 - 16 - 8) / 2 = 188dp. The border is drawn before clip, and clip
                // comes before clickable, so the press feedback stays inside the rounded 8dp
                // shape.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(weight = 1f)
                        .border(
                            width = 1.dp,
                            color = if (isNight) NaviColors.navi_white40 else NaviColors.navi_gray200,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .clip(RoundedCornerShape(8.dp))
                        .clickable(onClick = onClickSafety),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This icon uses the same resource in day and night mode. Its content
                    // description repeats the button's visible label.
                    Image(
                        painter = painterResource(DrawableIds.ic_16_drive_small_blue),
                        contentDescription = "안전운전",
                    )

                    Spacer(
                        modifier = Modifier.width(4.dp)
                    )

                    Text(
                        text = "안전운전",
                        color = if (isNight) NaviColors.navi_white else NaviColors.navi_gray900,
                        style = body2Regular.updateSizeToDp()
                    )
                }

                Spacer(
                    modifier = Modifier.width(8.dp)
                )

                // The close button calls onClickFinish, the same callback as the end-guidance
                // button in the non-parking layout.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(weight = 1f)
                        .border(
                            width = 1.dp,
                            color = if (isNight) NaviColors.navi_white40 else NaviColors.navi_gray200,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .clip(RoundedCornerShape(8.dp))
                        .clickable(onClick = onClickFinish),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Text(
                        text = "닫기",
                        color = if (isNight) NaviColors.navi_white else NaviColors.navi_gray900,
                        style = body2Regular.updateSizeToDp()
                    )
                }
            }
        } else {
            // The middle Row below takes weight 1f and absorbs all leftover width. As a result
            // SpaceAround has no free space to hand out, and the children sit in order from the
            // 16dp start padding.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        start = 16.dp,
                        top = 0.dp,
                        end = 16.dp,
                        bottom = 0.dp,
                    ),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // This is a fixed 80 by 36dp button. Its background is navi_cool with white text
                // in both day and night mode, unlike the rest of the bar.
                Box(
                    modifier = Modifier
                        .size(
                            width = 80.dp,
                            height = 36.dp
                        )
                        .background(
                            color = NaviColors.navi_cool,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .clickable(onClick = onClickFinish),
                    contentAlignment = Alignment.Center
                ) {
                    // The font size goes through toTextDp rather than a plain sp literal, like the
                    // 14 used for the caption below.
                    Text(
                        text = "안내 종료",
                        color = NaviColors.navi_white,
                        fontSize = 12.toTextDp(),
                        fontWeight = FontWeight.Normal,
                        fontFamily = notoSansFamily,
                        textAlign = TextAlign.Center
                    )
                }

                Spacer(
                    modifier = Modifier.width(12.dp)
                )

                // This Row gets whatever width the fixed items leave. On a 400dp bar that is 400 -
                // 32 padding - 80 button - 24 for the two spacers - 24 menu icon = 240dp for the
                // location icon and caption.
                Row(
                    modifier = Modifier
                        .weight(weight = 1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Image(
                        painter = painterResource(id = if (isNight) DrawableIds.ic_drive_now_me_white80 else DrawableIds.ic_drive_now_me_gray),
                        contentDescription = "indoor zone image",
                        modifier = Modifier
                            .size(16.dp),
                    )

                    // The caption is held to one line with an ellipsis, so a long floor or zone
                    // string is cut short instead of wrapping inside the fixed-height bar.
                    Text(
                        text = bottomInfo,
                        color = if (isNight) NaviColors.navi_white80 else NaviColors.navi_gray600,
                        fontSize = 14.toTextDp(),
                        fontWeight = FontWeight.Bold,
                        fontFamily = notoSansFamily,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }


                // After this spacer comes a 24dp menu icon. It has a night variant, and tapping it
                // calls onClickMenu.
                Spacer(
                    modifier = Modifier.width(12.dp)
                )


//        메뉴
                Image(
                    painter = painterResource(id = if (isNight) DrawableIds.ic_drive_menu_n else DrawableIds.ic_drive_menu),
                    contentDescription = "Indoor Menu",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(onClick = onClickMenu)
                )


            }
        }
    }
}


/**
 * This preview targets the automotive 1024p device, with an empty TDesignTheme block as its
 * content.
 */
@Preview(device = Devices.AUTOMOTIVE_1024p)
@Composable
fun IndoorBottomContentPreview() {
    TDesignTheme {
    }
}


/**
 * IndoorBottomScreen adapts the state holder for the content. It reads the holder's values and
 * passes them on, so IndoorBottomContent never sees the holder itself.
 */
@Composable
fun IndoorBottomScreen(
    modifier: Modifier,
    stateHolder: IndoorBottomStateHolder,
    onClickMenu: () -> Unit,
    onClickFinish: () -> Unit,
    onClickSafety: () -> Unit
) {

    // uiModel and visible are read once per composition and held as local values for the code
    // below.
    val uiModel = stateHolder.uiModel.value
    val visible = stateHolder.visible.value

    val isParking = stateHolder.type.value.isParking()
    // The caption is built only when uiModel is a ParkingLocationData; the smart cast gives access
    // to currentFloor and parkingZone. In every other case the caption is an empty string. For
    // example, floor B2 and zone A3 give "B2 주차장 A3", with the fixed parking word between the two
    // values.
    val bottomInfo: String = if (uiModel is ParkingLocationState.ParkingLocationData) {
        "${uiModel.currentFloor} ${"주차장"} ${uiModel.parkingZone}"
    } else {
        ""
    }

    // Enter and exit both offset the bar by minus its full height, so it slides down into place
    // from one bar-height above and slides back up on exit. A 300ms fade runs in parallel over the
    // same duration.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = slideInVertically(
            animationSpec = tween(durationMillis = 300),
            initialOffsetY = { fullHeight -> -fullHeight } // 기준 요소로부터 화면 켜지는 범위를 만드는 정수값
        ) + fadeIn(
            animationSpec = tween(durationMillis = 300)
        ),
        exit = slideOutVertically(
            animationSpec = tween(durationMillis = 300),
            targetOffsetY = { fullHeight -> -fullHeight }
        ) + fadeOut(
            animationSpec = tween(durationMillis = 300)
        )
    ) {
        // isNight and isPortrait are read inside the animated content block rather than with the
        // values above. Their current values are passed straight through to the content.
        IndoorBottomContent(
            isNight = stateHolder.isNight.value,
            isPortrait = stateHolder.isPortrait.value,
            isParking = isParking,
            bottomInfo = bottomInfo,
            onClickMenu = onClickMenu,
            onClickFinish = onClickFinish,
            onClickSafety = onClickSafety
        )
    }
}
