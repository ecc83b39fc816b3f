/*
 * Reusable composable lambdas for an electric-vehicle station card: a preview that renders
 * ElectroMainStationCardScreen with a sample station, plus small building blocks for a route icon,
 * save-button content, a pay badge and slow/rapid speed labels. Each is a standalone value with no
 * shared state and no call order. Callers invoke one as a function from inside a composable scope.
 * Colours, text styles, drawables and strings all come from the app's design palette and resource
 * id holders.
 */
package electro.main.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.checkpoint.ElectroMainStation
import app.checkpoint.PageType
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import app.design.typography.caption2Bold
import app.design.typography.caption2Regular
import app.electro.model.Station
import app.config.server.GeoPoint
import app.navigation2.DrawableIds
import app.resources6.StringIds
import androidx.compose.material.Text

object ElectroMainStationCardComposables {
    /**
     * The 340dp square Box bounds the card the way a parent container would. The sample station
     * uses long name and location-detail strings, so the card is drawn with lengthy text. It is
     * focused and not bookmarked, with PageType.REGISTER_HOME, so it renders in that state only.
     */
    internal val cardPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.size(340.dp)) {
            // The callbacks are no-ops, so taps, routing and bookmarking on this card do nothing.
            ElectroMainStationCardScreen(
                focusedStation = ElectroMainStation(
                    station = Station(
                        id = 0,
                        name = "코엑스 라이브존 전기차 코엑스 라이브존 전기차",
                        wgs84 = GeoPoint(lng = 0.0, lat = 0.0),
                        address = "",
                        business = "한국전력",
                        limit = false,
                        locationDetail = "102동 103동 사이 지하3층 B코너...",
                        priceDetail = "30분 무료회차",
                        naviPay = false,
                        isTesla = false,
                        isLiveStation = false,
                        pinTag = null,
                        reviewCount = 0,
                        imageUrl = null,
                        distance = null,
                        tPointMultiple = 0,
                        bookmarkCategory = null,
                        metaChargers = null,
                        chargerAvailable = null,
                        station = null
                    ),
                    focused = true,
                    isBookmarked = false
                ),
                pageType = PageType.REGISTER_HOME,
                onClick = {},
                moveToRouteScreen = { _, _, _ -> },
                bookmarkHomeWork = { _, _ -> }
            )
        }
    }

    /**
     * fillMaxWidth and fillMaxHeight make the Box take all the space the caller allows, so the
     * icon's position depends on the caller's size constraints; contentAlignment keeps the
     * drawable in the centre of that space.
     */
    internal val routeIcon: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(DrawableIds.navi_ic_16_drive),
                contentDescription = "길안내 이미지"
            )
        }
    }

    /**
     * The Row fills its parent and centres its children both ways, so the icon and label stay
     * together in the middle of whatever slot the caller provides.
     */
    internal val saveButtonContent: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().fillMaxHeight(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(DrawableIds.navi_ic_myplace_save),
                contentDescription = "저장 이미지",
                modifier = Modifier.size(20.dp)
            )
            // The content width works out to 20dp of icon, plus this 4dp gap, plus the measured
            // width of the label text.
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(StringIds.electro_main_card_save),
                color = DesignColorPalette.primary1,
                style = body2Regular
            )
        }
    }

    /**
     * Only the text and its padding are drawn here; no background, border or shape is applied, so
     * any badge outline must come from the surrounding layout.
     */
    internal val naviPayBadge: @Composable () -> Unit = {
        Text(
            text = stringResource(StringIds.electro_main_card_navi_pay),
            color = DesignColorPalette.primary4,
            style = caption2Bold,
            modifier = Modifier.padding(vertical = 1.5.dp, horizontal = 4.dp)
        )
    }

    /**
     * This differs from rapidSpeedLabel only in its string resource, so a colour, style or padding
     * change made to one label has to be repeated in the other to keep them matching.
     */
    internal val slowSpeedLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(StringIds.electro_map_speed_slow),
            color = DesignColorPalette.primary1,
            style = caption2Regular,
            modifier = Modifier.padding(vertical = 2.dp, horizontal = 4.dp)
        )
    }

    internal val rapidSpeedLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(StringIds.electro_map_speed_rapid),
            color = DesignColorPalette.primary1,
            style = caption2Regular,
            modifier = Modifier.padding(vertical = 2.dp, horizontal = 4.dp)
        )
    }
}
