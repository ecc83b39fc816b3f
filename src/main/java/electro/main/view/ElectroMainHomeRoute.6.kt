package electro.main.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.checkpoint.MainRecentSearchStation
import app.checkpoint.PointAndCoupon
import app.color.ColorConstants
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.caption2Bold
import app.navigation2.DrawableIds
import app.resources6.DrawableResources
import app.toast.roundRippleClickable
import app.toast.toTextDp

@Composable
fun ElectroMainPointAndCoupon(pointAndCoupon: PointAndCoupon) {
    Row(
        modifier = Modifier
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only this inner Row takes clicks, so the outer horizontal padding is not part of the
        // touch area.
        Row(
            modifier = Modifier.roundRippleClickable(
                true,
                onClick = { pointAndCoupon.showCouponList() },
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "내 쿠폰 & 포인트",
                color = DesignColorPalette.neutral1,
                style = body2Regular,
            )
            // Modifier order matters here. The start padding sits outside the fixed 14dp box. The
            // end padding shrinks the coloured background inside it, and the padding after
            // background insets the count within that colour.
            Text(
                text = pointAndCoupon.coupon.size.toString(),
                modifier = Modifier
                    .padding(
                        start = 3.dp,
                    ).size(
                        size = 14.dp,
                    ).padding(end = 1.dp)
                    .background(
                        color = DesignColorPalette.primary1,
                        shape = RoundedCornerShape(2.dp),
                    ).padding(horizontal = 3.dp),
                color = DesignColorPalette.primary2,
                fontSize = 10.toTextDp(),
                style = caption2Bold,
            )
            Image(
                painter = painterResource(id = DrawableIds.navi_ic_16_arrow_right_big),
                contentDescription = "coupon image",
                modifier = Modifier
                    .padding(
                        start = 7.dp,
                    ),
            )
        }
    }
}

@Composable
fun ElectroMainRecentDestination(mainRecentSearchStation: MainRecentSearchStation) {
    // The title's click opens the recent-destination list, not a single station.
    ElectroMainItemTitle(
        modifier = Modifier.padding(top = 12.dp),
        title = "최근검색 충전소",
        onClick = mainRecentSearchStation.moveToRecentDestination,
    )
    val recentSearchStations = mainRecentSearchStation.recentSearchStations
    // One callback is shared by every station row.
    val onClick = mainRecentSearchStation.moveToStationDetail
    ElectroMainItemContainer {
        // With no recent stations, a fixed-height placeholder is shown instead of rows.
        if (recentSearchStations.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(110.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The Column's own align(Center) wins over the Box's TopStart default, so the
                // empty-state content is centred in the 110dp area.
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(top = 4.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterResource(id = DrawableResources.ic_24_search),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp),
                    )
                    Text(
                        text = "충전소를 찾아보세요.",
                        modifier = Modifier.padding(top = 4.dp),
                        color = DesignColorPalette.neutral3,
                        style = body1Regular,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        } else {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Two stations per row, with a divider between rows
                for (row in 1..(recentSearchStations.size + 1) / 2) {
                    // Indices are (row - 1) * 2 and that plus one. getOrNull lets the last row
                    // take a null second station when the count is odd. For example, 5 stations
                    // give (5 + 1) / 2 = 3 rows, and row 3 gets index 4 and null.
                    val firstRecentSearchStation = recentSearchStations.getOrNull((row - 1) * 2)
                    val secondRecentSearchStation = recentSearchStations.getOrNull((row - 1) * 2 + 1)
                    ElectroMainRecentDestinationRow(
                        firstRecentSearchStation,
                        secondRecentSearchStation,
                        onClick,
                    )
                    // A divider goes only between rows, never after the last one.
                    if (row != (recentSearchStations.size + 1) / 2) {
                        Spacer(
                            modifier = Modifier
                                .height(1.dp)
                                .fillMaxWidth()
                                .padding(horizontal = 1.dp)
                                .background(ColorConstants.black_5),
                        )
                    }
                }
            }
        }
    }
}
