/*
 * Shows a dismissible indoor-parking guide card whose close button carries a ten-second countdown
 * ring. IndoorParkingGuideScreen reads the state holder's uiModel, visible and isNight values and
 * combines the holder's visibility with a local flag. It drives an Animatable from 0 to 1 and
 * passes its value down as progress. IndoorParkingGuideContent stacks the title, divider and info
 * blocks in a centred column and overlays IndoorParkingGuideClose in the top-end corner, which
 * draws the ring and reports taps through onClose. Both the end of the countdown and a tap hide
 * the card locally until the in/out status changes.
 */
package indoor

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.bottomsheet.LocalDriveUIMode
import app.design.typography.TDesignTheme
import app.drive.theme.navi_12R
import app.drive.theme.navi_14R
import app.drive.theme.navi_16B
import app.drive.theme.navi_black15
import app.drive.theme.navi_blue_gray_200
import app.drive.theme.navi_cool
import app.drive.theme.navi_gray150
import app.drive.theme.navi_gray400
import app.drive.theme.navi_gray700
import app.drive.theme.navi_gray900
import app.drive.theme.navi_white
import app.navigation6.InOutStatus
import app.parking.state3.IndoorInfoState
import app.toast.toPx
import compose.extension.advancedShadow
import drive.viewmodel.DrawableIds

@Composable
fun IndoorParkingGuideScreen(
    modifier: Modifier,
    stateHolder: IndoorParkingGuideStateHolder,
) {
    val indoorInfo = stateHolder.uiModel.value
    val visibleState = stateHolder.visible.value
    // Every non-Data state maps to UNKNOWN, so going from or to Data also counts as a status
    // change for the effect below.
    val inOutStatus = if (indoorInfo is IndoorInfoState.Data) {
        indoorInfo.indoorInfo.inOutStatus
    } else {
        InOutStatus.UNKNOWN
    }
    // This flag lets the card hide itself without changing the holder; the card shows only while
    // both this flag and the holder's visible value are true.
    var localVisibleState by remember { mutableStateOf(true) }

    // Keyed on the status, so it runs on first composition and on each status change; it re-shows
    // a locally hidden card only if the holder wants it visible at that moment.
    LaunchedEffect(inOutStatus) {
        if (!localVisibleState && visibleState) {
            localVisibleState = true
        }
    }

    // Holds the countdown progress in the range 0..1; its value is read in the content to draw the
    // ring.
    val animatable = remember { Animatable(0f) }
    // Serves only as an effect key: each increment cancels the running countdown effect and
    // launches a new one.
    var counter by remember { mutableStateOf(0L) }
    // Countdown shown around the close button; the guide hides itself once it completes.
    LaunchedEffect(counter){
        try {
            // A run starts the countdown only when the value rests at either end; after a
            // completed run the value is 1f, so it is snapped back to 0 and animated again.
            if ((animatable.value == 0f || animatable.value == 1f)) {
                animatable.snapTo(0f)
                // The animation is linear over 10000 ms, so progress is elapsed time over ten
                // seconds, e.g. 0.5 after five seconds.
                animatable.animateTo(1f, animationSpec = tween(10000, easing = LinearEasing))
                // Incrementing the key here restarts this effect once the countdown ends, and the
                // card is hidden in the same step.
                counter++
                localVisibleState = false
            }
        } finally {
            // This runs both when a run completes normally and when a key change cancels it.
            animatable.snapTo(0f)
        }
    }

    // The card fades in and out over 300 ms.
    AnimatedVisibility(
        modifier = modifier,
        visible = visibleState && localVisibleState,
        enter = fadeIn(tween(300)),
        exit = fadeOut(tween(300)),
    ) {
        val isDayOrNight = stateHolder.isNight.value
        // Reading the animatable value here recomposes this content on every animation frame, so
        // the ring follows the countdown.
        val progress = animatable.value
        IndoorParkingGuideContent(
            isNight = isDayOrNight,
            progress = progress,
            onClose = {
                counter++
                localVisibleState = false
            },
        )
    }
}

@Composable
fun IndoorParkingGuideContentPreview() {
    TDesignTheme(
        content = {
            IndoorParkingGuideContent(
                isNight = false,
                progress = 0.8f,
                onClose = {},
            )
        },
    )
}

@Composable
fun IndoorParkingGuideContent(
    isNight: Boolean,
    progress: Float,
    onClose: () -> Unit,
) {
    // Portrait fills the width, while landscape uses a fixed 344 dp card; both are 250 dp tall
    // with the same shadow and rounded white background.
    val modifier = if (LocalDriveUIMode.current.isPortrait) {
        Modifier
            .fillMaxWidth()
            .height(250.dp)
            .advancedShadow(
                color = navi_black15,
                alpha = 0.1f,
                shadowBlurRadius = 8.dp,
                shadowBlurRadiusStart = 16.dp,
                shadowBlurRadiusEnd = 4.dp,
                cornerRadius = 0.dp,
            )
            .background(navi_white, RoundedCornerShape(8.dp))
    } else {
        Modifier
            .width(344.dp)
            .height(250.dp)
            .advancedShadow(
                color = navi_black15,
                alpha = 0.1f,
                shadowBlurRadius = 8.dp,
                shadowBlurRadiusStart = 16.dp,
                shadowBlurRadiusEnd = 4.dp,
                cornerRadius = 0.dp,
            )
            .background(navi_white, RoundedCornerShape(8.dp))
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The centred column stacks the children emitted by the three layout functions, which have
        // no container of their own. The close button is declared afterwards, so it draws on top
        // in the corner.
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            IndoorParkingGuideTitleLayout()
            IndoorParkingGuideBarLayout()
            IndoorParkingGuideInfoLayout()
        }

        IndoorParkingGuideClose(
            modifier = Modifier.align(Alignment.TopEnd),
            progress = progress,
            onClose = onClose,
        )
    }
}

@Composable
fun IndoorParkingGuideTitleLayout() {
    // The image, spacers and two texts are emitted as siblings, so they rely on the caller's
    // Column for vertical stacking.
    Image(
        painter = painterResource(DrawableIds.img_140_indoor),
        contentDescription = "주차안내",
    )
    Spacer(modifier = Modifier.height(12.dp))
    Text(
        text = "주차 후 내 차 위치가 자동 저장됩니다.",
        color = navi_gray900,
        style = navi_16B,
    )
    Spacer(modifier = Modifier.height(4.dp))
    Text(
        text = "출차 전 내비 홈에서 확인해보세요.",
        color = navi_gray700,
        style = navi_14R,
    )
}

@Composable
fun IndoorParkingGuideBarLayout() {
    // Draws a 1 dp divider 304 dp wide, with 15 dp of space above it and 13 dp below.
    Spacer(modifier = Modifier.height(15.dp))
    Spacer(
        modifier = Modifier
            .size(304.dp, 1.dp)
            .background(navi_gray150),
    )
    Spacer(modifier = Modifier.height(13.dp))
}

@Composable
fun IndoorParkingGuideInfoLayout() {
    // The icon row and the text after it are siblings in the caller's Column, so the second line
    // sits below the row and is centred by that column.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(DrawableIds.ic_info),
            contentDescription = "",
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = "실내지도는 계속 개선중이에요.",
            color = navi_gray400,
            style = navi_12R,
        )
    }
    Text(
        text = "주차장 이용 시 보조수단으로 활용하여 주시길 바랍니다.",
        color = navi_gray400,
        style = navi_12R,
    )
}

@Composable
fun IndoorParkingGuideClose(
    modifier: Modifier,
    progress: Float,
    onClose: () -> Unit,
) {
    // One value sets both the 16 dp top and end inset and the ripple radius; 16 dp is half the 32
    // dp box, so the ripple spans the button.
    val padding = 16f
    Box(
        modifier = modifier
            .padding(start = 0.dp, top = padding.dp, end = padding.dp, bottom = 0.dp)
            .size(32.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(radius = padding.dp),
                onClick = { onClose() },
            ),
    ) {
        Image(
            modifier = Modifier
                .align(Alignment.Center)
                .size(24.dp),
            painter = painterResource(DrawableIds.ic_close_s),
            contentDescription = "주차안내 닫기",
        )

        val backgroundColor = navi_blue_gray_200
        val progressColor = navi_cool
        val strokeWidth = 2.dp.toPx()
        // The canvas fills the 32 dp box, so the ring surrounds the 24 dp icon.
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Draws the full grey track under the progress arc.
            drawArc(
                color = backgroundColor,
                startAngle = -90f,
                sweepAngle = 360f,
                useCenter = false,
                style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
            )
            // Both arcs start at -90 degrees, the top of the circle, and sweep clockwise; a
            // progress of 0.25 gives a 90 degree arc that ends at three o'clock.
            drawArc(
                color = progressColor,
                startAngle = -90f,
                sweepAngle = progress * 360,
                useCenter = false,
                style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
            )
        }
    }
}
