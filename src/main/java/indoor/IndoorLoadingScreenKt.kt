/*
 * Shows a dimmed overlay that blocks clicks while a parking lot is being entered, with a loading
 * indicator, a heading and one row per floor giving its free spaces. IndoorLoadingScreen reads
 * visible and uiModel from IndoorLoadingStateHolder. Only when uiModel is a ParkingLotData does it
 * fade IndoorLoadingContent in or out over 300 ms. The content stacks IndoorLoadingTitleLayout,
 * whose spacing and second line depend on the portrait flag from LocalDriveUIMode, above
 * IndoorLoadingFloorLayout, which lays out each floor row in its own ConstraintLayout.
 */
package indoor

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.bottomsheet.LocalDriveUIMode
import app.design.typography.TDesignTheme
import app.drive.theme.navi_white
import app.drive.theme.navi_white20
import app.drive.theme.notoSansFamily
import app.indoor2.ParkingLotInfo
import app.parking.state3.ParkingLotState
import app.res.theme.R
import app.toast.toTextDp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.compose.material.Text
import ui.compose.screen.LoadingDialogScreen
import androidx.compose.foundation.layout.Spacer

/**
 * Renders nothing at all, not even a fade-out, when uiModel is anything other than ParkingLotData.
 */
@Composable
fun IndoorLoadingScreen(
    modifier: Modifier,
    stateHolder: IndoorLoadingStateHolder
) {
    val visible = stateHolder.visible.value
    // If uiModel stops being ParkingLotData while the overlay is shown, this return drops
    // AnimatedVisibility from composition, so the overlay disappears at once instead of fading.
    val parkingLotInfo = (stateHolder.uiModel.value as? ParkingLotState.ParkingLotData)?.parkingLotInfo ?: return

    // Both enter and exit fade over 300 ms, and the content stays composed until the exit fade has
    // finished.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(durationMillis = 300)),
        exit = fadeOut(animationSpec = tween(durationMillis = 300))
    ) {
        IndoorLoadingContent(parkingLotInfo)
    }
}

@Composable
fun IndoorLoadingContent(parkingLotInfo: ParkingLotInfo) {
    // The Box fills the whole area with the semi-transparent black_70 color behind the texts.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.black_70))
            // Consumes clicks so they do not reach the content below
            .clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) { },
        contentAlignment = Alignment.TopStart
    ) {
        // uiMode comes from a composition local, so the title layout follows whatever mode the
        // surrounding tree provides.
        val uiMode = LocalDriveUIMode.current

        // The Column is centered vertically in the Box by align. Inside it, the title and floor
        // list stack from the top and are centered horizontally.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            IndoorLoadingTitleLayout(uiMode.isPortrait)
            IndoorLoadingFloorLayout(parkingLotInfo)
        }
    }
}

@Composable
fun IndoorLoadingContentPreview() {
    TDesignTheme {
        // The sample lot from ParkingLotInfo.mock gives the title and three floors.
        IndoorLoadingContent(parkingLotInfo = ParkingLotInfo.mock())
    }
}

/**
 * Emits its children straight into the caller's Column, so these Spacers set the vertical gaps
 * there. In portrait the order is indicator, 24 dp, heading, 12 dp, two-line note, then 48 dp
 * before the floors. Otherwise it is indicator, 4 dp, heading, then 20 dp, with no note.
 */
@Composable
fun IndoorLoadingTitleLayout(isPortrait: Boolean) {
    LoadingDialogScreen()
    Spacer(modifier = Modifier.height(if (isPortrait) 24.dp else 4.dp))
    Text(
        text = "주차장 진입중입니다.",
        color = navi_white,
        fontSize = 24.toTextDp(),
        fontWeight = FontWeight.Bold,
        fontFamily = notoSansFamily
    )
    if (isPortrait) {
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = "진입 후 실내지도를 이용할 수 있습니다.\n잠시만 기다려주세요.",
            color = navi_white,
            fontSize = 16.toTextDp(),
            fontWeight = FontWeight.Normal,
            fontFamily = notoSansFamily,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(48.dp))
    } else {
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Rows follow the order of parkingLotInfo.floors, and an empty list leaves the Column empty. Rows
 * are start-aligned, so rows of different widths line up on the left.
 */
@Composable
fun IndoorLoadingFloorLayout(parkingLotInfo: ParkingLotInfo) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        parkingLotInfo.floors.forEachIndexed { index, floor ->
            ConstraintLayout {
                // All four references are created for every row, even though divideRef goes unused
                // on the first floor.
                val (floorRef, indicatorRef, divideRef, availableParkingSpaceRef) = createRefs()
                Text(
                    modifier = Modifier
                        .constrainAs(floorRef) {
                            // The floor name is constrained only vertically, by matching its
                            // baseline to the count text; it has no horizontal constraint of its
                            // own.
                            baseline.linkTo(availableParkingSpaceRef.baseline)
                        },
                    text = floor.floorName,
                    color = navi_white,
                    fontSize = 16.toTextDp(),
                    fontWeight = FontWeight.Bold,
                    fontFamily = notoSansFamily,
                )
                // Every dot except the first gets a 2 dp connector above it that ties it visually
                // to the previous row. The bottom padding leaves a 10 dp gap between the 10 dp bar
                // and the dot.
                if (index > 0) {
                    Spacer(
                        modifier = Modifier
                            .constrainAs(divideRef) {
                                start.linkTo(indicatorRef.start)
                                end.linkTo(indicatorRef.end)
                                bottom.linkTo(indicatorRef.top)
                            }
                            .padding(bottom = 10.dp)
                            .size(width = 2.dp, height = 10.dp)
                            .background(navi_white20)
                    )
                }
                // The dot sits between the name and the count and is centered on the name's
                // height. Its 16 dp side padding sets the gaps, leaving an 8 dp square drawn as a
                // circle by the 4 dp corner radius.
                Spacer(
                    modifier = Modifier
                        .constrainAs(indicatorRef) {
                            start.linkTo(floorRef.end)
                            top.linkTo(floorRef.top)
                            end.linkTo(availableParkingSpaceRef.start)
                            bottom.linkTo(floorRef.bottom)
                        }
                        .padding(start = 16.dp, end = 16.dp)
                        .size(8.dp)
                        .background(navi_white, RoundedCornerShape(4.dp))
                )

                // A count of zero or less shows the full-lot label; for example, 12 gives "12대
                // 가능".
                val text = if (floor.availableParkingArea > 0) {
                    "${floor.availableParkingArea}대 가능"
                } else {
                    "만차"
                }
                // This text is anchored to the row's bottom end, so it sets the baseline that the
                // floor name follows.
                Text(
                    modifier = Modifier.constrainAs(availableParkingSpaceRef) {
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    },
                    text = text,
                    color = navi_white,
                    fontSize = 18.toTextDp(),
                    fontWeight = FontWeight.Bold,
                    fontFamily = notoSansFamily,
                )
            }
        }
    }
}
