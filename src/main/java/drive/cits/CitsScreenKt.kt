/*
 * Draws a floating card with three traffic-light images and an optional countdown, and places it
 * at a pixel offset worked out from route-guidance panel heights, screen orientation and the
 * driving area's position. State is read from the holders in DrivePanelStates. The last
 * TrafficLightData is remembered, so the card keeps its content while the live state is empty. The
 * offset is recomputed in a LaunchedEffect whenever any of its inputs change, and the measured
 * card size is written back to citsStateHolder as width and height.
 */
package drive.cits

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.bottomsheet.LocalDriveScreenSize
import app.bottomsheet.LocalDriveUIMode
import app.design.typography.body1Bold
import app.drive.model.DriveUIModel
import app.navigation.state.TrafficLightState
import app.navigation.state.TrafficLightState.EmptyTrafficLight as Empty
import app.navigation.state.TrafficLightState.TrafficLightData
import app.toast.roundToPx
import app.toast.toDp
import kotlin.math.roundToInt
import navi.drive.view.DrivePanelStates

@Composable
fun CitsScreen(
    modifier: Modifier,
    naviScreenStateHolder: DrivePanelStates,
) {
    val citsStateHolder = naviScreenStateHolder.citsStateHolder

    val isPortrait = LocalDriveUIMode.current.isPortrait
    val density = LocalDensity.current

    // Gives the collapsed guidance height in pixels; the with block returns that value unchanged.
    val offsetY1 = with(naviScreenStateHolder.rgStateHolder.rg1CollapseHeight.roundToPx())
    {
        this
    }
    // When rg1ExpandHeight is null, 70.dp is converted instead, so this value is never null.
    val offsetY2 = with(naviScreenStateHolder.rgStateHolder.rg1ExpandHeight ?: 70.dp)
    {
        this.roundToPx()
    }
    val offsetY3 = with(naviScreenStateHolder.rgStateHolder.rgPreviewHeight)
    {
        this.roundToPx()
    }

    val uiType = naviScreenStateHolder.uiModel.value.type
    val focusItemIndex = naviScreenStateHolder.rgStateHolder.focusItemIndex
    val drivingScreenWidth = LocalDriveScreenSize.current.width
    val drivingAreaOffset = naviScreenStateHolder.speedStateHolder.offsetOnScreen

    // Keep showing the last traffic light data while the current state is empty
    val trafficLightState = citsStateHolder.uiModel.value
    // Holds the most recent TrafficLightData seen; it starts as Empty, so nothing is drawn until
    // data first arrives.
    val lastAvailableTrafficLight = remember { mutableStateOf<TrafficLightState>(Empty) }
    val trafficStateData = if (trafficLightState is TrafficLightData)
    {
        trafficLightState
    }
    else
    {
        lastAvailableTrafficLight.value
    }

    var offset by remember {
        mutableStateOf(
            IntOffset.Zero
        )
    }

    // Runs after composition, so new data is already drawn directly through trafficLightState; the
    // stored copy only matters once the live state stops being TrafficLightData.
    LaunchedEffect(trafficLightState) {
        if (trafficLightState is TrafficLightData) {
            lastAvailableTrafficLight.value = trafficLightState
        }
    }

    // Every value that feeds the offset is a key, so a change to any of them restarts the effect
    // and recomputes the position.
    LaunchedEffect(
        uiType,
        focusItemIndex,
        isPortrait,
        offsetY1,
        offsetY2,
        offsetY3,
        drivingAreaOffset,
        drivingScreenWidth
    ) {
        // Portrait uses a smaller vertical gap below the guidance panel than landscape; xMarginPx
        // pulls the card left from its anchor in both.
        val margin = if (isPortrait) 12.dp else 26.dp
        val marginPx = margin.roundToPx(density)
        val xMarginPx = 12.dp.roundToPx(density)

        // For any uiType other than these two Drive types, offset keeps its previous value, which
        // starts as IntOffset.Zero.
        if (uiType is DriveUIModel.Type2.Drive.DriveDefault) {
            offset = if (isPortrait) {
                // Example at density 3 with offsetY1 = 200: marginPx = 36, so the offset is (-36,
                // 236), just below the collapsed panel.
                IntOffset(
                    -xMarginPx,
                    offsetY1 + marginPx
                )
            } else {
                // Moves the card left by the screen width to the right of the driving area plus
                // the margin. Example: width 1080, drivingAreaOffset.x 700, xMarginPx 36 gives x =
                // -416.
                IntOffset(
                    -(drivingScreenWidth.minus(drivingAreaOffset.x) + xMarginPx).roundToInt(),
                    26.dp.roundToPx(density),
                )
            }
        } else if (uiType is DriveUIModel.Type2.Drive.DrivePanning) {
            offset = if (isPortrait) {
                // While panning, the first focused item (index 0) sits under the expanded panel
                // height; any other index uses the preview panel height.
                IntOffset(
                    -xMarginPx,
                    ((if (focusItemIndex == 0) offsetY2 else offsetY3) + marginPx)
                )
            } else {
                IntOffset(
                    -(drivingScreenWidth.minus(drivingAreaOffset.x) + xMarginPx).roundToInt(),
                    26.dp.roundToPx(density),
                )
            }
        }
    }
    Box(
        modifier = modifier
            .offset {
                offset
            }
            .onSizeChanged { size ->
                citsStateHolder.width = size.width.toDp(density)
                citsStateHolder.height = size.height.toDp(density)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // In portrait, the card fades and slides horizontally by its full width over 300 ms; in
        // landscape, it only fades.
        AnimatedVisibility(
            visible = citsStateHolder.visible.value,
            enter = fadeIn(
                animationSpec = tween(300),
            ).let { fade ->
                if (isPortrait) fade + slideInHorizontally(
                    animationSpec = tween(300),
                ) { it } else fade
            },
            exit = fadeOut(
                animationSpec = tween(300),
            ).let { fade ->
                if (isPortrait) fade + slideOutHorizontally(
                    animationSpec = tween(300),
                ) { it } else fade
            }
        )
        {
            // Empty is reached only before any data has arrived, and then nothing is drawn.
            when (trafficStateData) {
                is TrafficLightData -> {
                    // Clears the children's semantics and replaces them with a single description,
                    // which is why the images below pass a null contentDescription.
                    Card(
                        modifier = Modifier.clearAndSetSemantics {
                            contentDescription = "신호등 정보"
                        },
                        shape = RoundedCornerShape(4.dp),
                        backgroundColor = Color(0xFF142644),
                        elevation = 0.dp
                    ) {
                        Row(
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 7.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            // Images are drawn left, turn-left, right, each 20dp wide with 6dp
                            // gaps, using resource ids taken straight from the data.
                            Image(
                                painter = painterResource(id = trafficStateData.leftTrafficLightImgRes),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp)
                            )
                            Spacer(modifier = Modifier.size(6.dp))
                            Image(
                                painter = painterResource(id = trafficStateData.turnLeftTrafficLightImgRes),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp)
                            )
                            Spacer(modifier = Modifier.size(6.dp))
                            Image(
                                painter = painterResource(id = trafficStateData.rightTrafficLightImgRes),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp)
                            )
                            val text = trafficStateData.trafficRemainTime
                            // The countdown shows only when both colour and time are present and
                            // the time is at least 5; for example, a time of 4 falls through to
                            // the spacer.
                            if (trafficStateData.trafficRemainTimeColor != null && text != null && text >= 5) {
                                Text(
                                    text = text.toString(),
                                    modifier = Modifier.padding(start = 5.dp),
                                    color = colorResource(id = trafficStateData.trafficRemainTimeColor),
                                    style = body1Bold
                                )
                            } else {
                                // Keeps trailing space after the images so the card still has end
                                // padding when no countdown is shown.
                                Spacer(modifier = Modifier.width(12.dp))
                            }
                        }
                    }
                }
                is Empty -> {
                }
            }
        }
    }
}
