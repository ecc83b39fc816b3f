package app.placeinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import app.map6.TrackingMode
import app.resources4.DrawableIds
import vertical.common.compose.singleClickable

/**
 * Compose form of com.brisavik.navi.home.util.view.GpsCompassView: the compass button (shown only
 * while isCompassOn, turned by heading in degrees) above the GPS button, whose icon and state
 * description follow the tracking mode.
 */
@Composable
fun GpsCompassView(
    modifier: Modifier = Modifier,
    trackingMode: TrackingMode,
    heading: Double,
    isCompassOn: Boolean,
    onGpsClick: () -> Unit,
    onCompassClick: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (isCompassOn) {
            GpsCompassButton(onClick = onCompassClick) {
                Image(
                    painter = painterResource(DrawableIds.ic_24_compass),
                    contentDescription = "나침반",
                    modifier = Modifier.rotate(heading.toFloat()),
                )
            }
        }
        val (iconRes, gpsStateDescription) = when (trackingMode) {
            TrackingMode.OFF -> DrawableIds.ic_24_location_home to "나침반모드 종료"
            TrackingMode.ON_DEFAULT -> DrawableIds.ic_24_location_blue to "현재 위치로 이동"
            TrackingMode.ON_TRACKING -> DrawableIds.ic_24_location_direction to "나침반모드 시작"
        }
        GpsCompassButton(onClick = onGpsClick) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = "현재 위치",
                modifier = Modifier.semantics { stateDescription = gpsStateDescription },
            )
        }
    }
}

@Composable
private fun GpsCompassButton(onClick: () -> Unit, content: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .shadow(elevation = 2.dp, shape = CircleShape)
            .clip(CircleShape)
            .background(color = Color.White, shape = CircleShape)
            .size(40.dp)
            .singleClickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}
