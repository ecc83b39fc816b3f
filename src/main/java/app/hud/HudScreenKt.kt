/*
 * Renders a full-screen black head-up display of turn-by-turn guidance from a HudStateHolder, plus
 * a centred menu that sends close, flip, orientation-lock and time-display choices out as
 * ScreenAction.FlipAction values. HudScreen reads the holder's visibility, guidance model, menu
 * flag and time display mode as Compose state, so a change to any of them recomposes it. It draws
 * nothing unless the holder is visible and the model is GuidanceState.GuidanceData. The guidance
 * content uses one of two ConstraintLayout arrangements, picked by the portrait flag of
 * LocalDriveUIMode, and both share one rotation modifier. The menu rows are built with
 * HudMenuItemBox, and three of the four close the menu through the holder before sending their
 * action.
 */
package app.hud

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.res.theme.ColorRes
import app.design.typography.DesignColorPalette
import app.design.typography.title1Bold
import app.design.typography.title2Bold
import app.toast.MarqueeText
import app.toast.toDp
import app.toast.toTextDp
import app.bottomsheet.LocalDriveScreenSize
import app.bottomsheet.LocalDriveUIMode
import app.navigation.guidance2.GuidanceState
import app.drive.model.ScreenAction
import app.lab.ArrivalDisplayMode
import app.drive.theme2.statusBarHeight
import compose.extension.noRippleSingleClickable
import drive.viewmodel.StringResources

/**
 * Draws one 54 dp high, full-width menu row whose whole area is tappable, with white centred text;
 * onClick defaults to a no-op, so a row without a handler still takes taps and does nothing.
 */
@Composable
fun HudMenuItemBox(text: String, onClick: () -> Unit = {}){
    Box(
        modifier = Modifier
            .height(54.dp)
            .fillMaxWidth()
            .clickable {
                onClick()
            },
        contentAlignment = Alignment.TopStart,
    ){
        // The align(Center) modifier on the text overrides the Box's TopStart content alignment,
        // so the label is centred both ways within the 54 dp row.
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = text,
            color = Color.White,
            textAlign = TextAlign.Center,
            style = title2Bold
        )
    }
}

/**
 * driveAction receives only FlipAction values from the menu rows; background taps go to
 * holder.clickBackground instead.
 */
@Composable
fun HudScreen(holder: HudStateHolder, driveAction: (ScreenAction.FlipAction) -> Unit) {
    // Reading the .value of these holder states here subscribes this composable to them, so
    // updating any of them in the holder recomposes the HUD.
    val model = holder.uiModel.value
    val isVertical = LocalDriveUIMode.current.isPortrait

    // The early return also smart-casts model to GuidanceData, which the rest of the function
    // relies on for fields such as isFlip, lane and guideSign.
    if (!holder.isVisible.value || model !is GuidanceState.GuidanceData) return

    // A 180 degree rotation about the X axis mirrors the content top to bottom; for example,
    // isFlip true puts the clock and remaining distance at the bottom of the screen.
    val rotationX = if (model.isFlip) 180f else 0f

    // Both ConstraintLayouts get this modifier, so only the guidance content is flipped; the menu
    // is a sibling inside the outer Box and is never rotated.
    val baseModifier =
        Modifier
            .fillMaxSize()
            .graphicsLayer { this.rotationX = rotationX }

    // The top padding keeps everything below the status bar, and the black background fills the
    // whole screen behind both the guidance and the menu.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .padding(top = statusBarHeight())
            .noRippleSingleClickable {
                holder.clickBackground()
            },
        contentAlignment = Alignment.TopStart
    ) {
        // 콘텐츠 본문
        val speed = AnnotatedString.Builder().apply {
            withStyle(
                SpanStyle(
                    color = DesignColorPalette.primary2,
                    fontSize = 56.toTextDp(),
                    fontWeight = FontWeight.Bold,
                )
            ) {
                // Negative speeds are clamped, so a reported -3 is shown as "0" and never with a
                // minus sign.
                append(model.currentSpeed.coerceAtLeast(0).toString())
            }

            // The unit gets its own span at 32 sp normal weight, after the 56 sp bold number, so
            // the two sizes share one baseline in a single Text.
            withStyle(
                SpanStyle(
                    color = DesignColorPalette.primary2,
                    fontSize = 32.toTextDp(),
                    fontWeight = FontWeight.Normal,
                )
            ) {
                append(stringResource(StringResources.hud_killomitor_per_hour))
            }
        }.toAnnotatedString()

        // Portrait stacks everything in one centred column, while landscape spreads the items
        // across the width from anchors at the top corners.
        if (isVertical) {
            // The screen height is converted with toDp and compared against 700 dp; a height of
            // exactly 700 dp counts as a short screen.
            val infoHeight = LocalDriveScreenSize.current.height.toDp() <= 700.dp
            // On a short screen the main turn image is scaled to 0.6, so the 160 dp image becomes
            // 96 dp, and most vertical paddings below are cut roughly in half.
            val imageSizeRate = if (infoHeight) 0.6f else 1f

            ConstraintLayout(
                baseModifier
            ) {
                // The ref named currentRGImageRes anchors the top Row holding the time and
                // remaining distance, and currentRGNameRef anchors the guide sign; the names do
                // not match what they hold.
                val (currentRGImageRes, currentRGDistanceRef, currentRGNameRef, speedRef) = createRefs()
                // SpaceBetween pushes the time to the start edge and the remaining distance to the
                // end edge of the full-width row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .constrainAs(currentRGImageRes) {
                            top.linkTo(parent.top)
                        },
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Text(
                        modifier = Modifier.padding(start = 24.dp, top = 24.dp),
                        text = model.time,
                        color = Color.White,
                        style = title1Bold,
                    )

                    Text(
                        modifier = Modifier.padding(top = 24.dp, end = 24.dp),
                        text = model.remainDistance,
                        color = Color.White,
                        style = title1Bold,
                    )
                }

                // The column is bounded by the top row above and the speed text below and centred
                // horizontally, so on tall screens it floats in the space between them.
                Column(
                    modifier = Modifier
                        .constrainAs(currentRGDistanceRef) {
                            top.linkTo(currentRGImageRes.bottom)
                            bottom.linkTo(speedRef.top)
                            this.centerHorizontallyTo(parent)
                        },
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        modifier = Modifier
                            .padding(top = if (infoHeight) 16.dp else 48.dp)
                            .size(160.dp * imageSizeRate),
                        painter = painterResource(model.currentRGImageRes),
                        contentDescription = "current rg image",
                    )

                    Text(
                        modifier = Modifier.padding(top = if (infoHeight) 6.dp else 12.dp),
                        text = model.currentRGDistance,
                        color = colorResource(ColorRes.color_cyan),
                        style = title1Bold.copy(fontSize = 44.toTextDp()),
                    )

                    MarqueeText(
                        modifier = Modifier.padding(top = if (infoHeight) 6.dp else 12.dp),
                        text = model.currentRGName,
                        style = title1Bold.copy(fontSize = 24.toTextDp()),
                        color = colorResource(ColorRes.color_cyan),
                    )

                    // The lane row's top gap shrinks from 16 dp to 8 dp on short screens, while
                    // its 24 dp side insets stay the same.
                    val lineModifier = if (infoHeight) {
                        Modifier.padding(start = 24.dp, top = 8.dp, end = 24.dp)
                    } else {
                        Modifier.padding(start = 24.dp, top = 16.dp, end = 24.dp)
                    }
                    when {
                        // Regular lanes take precedence: hipass lanes show only when lane is
                        // empty, and when both lists are empty neither row is drawn in portrait.
                        model.lane.isNotEmpty() -> {
                            HudLane(
                                modifier = lineModifier,
                                laneInfos = model.lane,
                            )
                        }

                        model.hipassLane.isNotEmpty() -> {
                            HudHipassLane(
                                modifier = lineModifier,
                                codes = model.hipassLane
                            )
                        }
                    }

                    // The next-turn icon is optional and drawn at 60 percent alpha, so it reads as
                    // secondary to the current turn image.
                    model.nextRGImageRes?.let {
                        Image(
                            modifier = Modifier
                                .padding(top = (if (infoHeight) 18 else 36).dp)
                                .size(80.dp)
                                .alpha(0.6f),
                            painter = painterResource(it),
                            contentDescription = "next rg image",
                        )
                    }

                    model.nextRGDistance?.let { nextRGDistance ->
                        Text(
                            modifier = Modifier.padding(top = if (infoHeight) 6.dp else 12.dp),
                            text = nextRGDistance,
                            color = Color(0xFF999999),
                            style = title1Bold.copy(fontSize = 24.toTextDp()),
                        )
                    }
                }

                // The guide sign is pinned to the bottom-start corner, across from the speed text
                // at the bottom-end corner.
                model.guideSign?.let { guideSign ->
                    HudGuideSign(
                        modifier = Modifier.constrainAs(currentRGNameRef) {
                            start.linkTo(parent.start)
                            bottom.linkTo(parent.bottom)
                        },
                        sign = guideSign,
                    )
                }

                // Every character in speed carries a span colour and size, so these span values
                // win over the gray colour and 24 sp style passed here.
                Text(
                    modifier = Modifier
                        .constrainAs(speedRef) {
                            end.linkTo(parent.end)
                            bottom.linkTo(parent.bottom)
                        },
                    text = speed,
                    color = Color(0xFF999999),
                    style = title1Bold.copy(fontSize = 24.toTextDp()),
                )
            }
        } else {
            ConstraintLayout(
                baseModifier
            ) {
                // Ten refs are made up front even though some items are optional; a ref whose
                // composable is skipped is simply never constrained.
                val (currentRGImageRef, currentRGDistanceRef, currentRGNameRef, nextRGImageRef, nextRGDistanceRef, laneRef, timeRef, remainDistanceRef, guideRef, speedRef) = createRefs()
                // The current turn image is fixed at 160 dp in landscape with no short-screen
                // scaling, and it anchors the left-hand column of items.
                Image(
                    modifier = Modifier
                        .size(160.dp)
                        .constrainAs(currentRGImageRef) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                        },
                    painter = painterResource(model.currentRGImageRes),
                    contentDescription = "current rg image",
                )
                Text(
                    modifier = Modifier
                        .constrainAs(currentRGDistanceRef) {
                            top.linkTo(currentRGImageRef.bottom)
                            start.linkTo(currentRGImageRef.start)
                        },
                    text = model.currentRGDistance,
                    color = colorResource(ColorRes.color_cyan),
                    style = title1Bold.copy(fontSize = 44.toTextDp()),
                )
                // wrapContent width lets the marquee text take its natural width while staying
                // centred between the image's start and end edges.
                MarqueeText(
                    modifier = Modifier
                        .constrainAs(currentRGNameRef) {
                            top.linkTo(currentRGDistanceRef.bottom)
                            start.linkTo(currentRGImageRef.start)
                            end.linkTo(currentRGImageRef.end)
                            width = Dimension.wrapContent
                        },
                    text = model.currentRGName,
                    style = title1Bold.copy(fontSize = 24.toTextDp()),
                    color = colorResource(ColorRes.color_cyan),
                )

                // The lane Box is centred under the turn name using the image's edges, so all lane
                // content lines up on the image's centre.
                Box(
                    modifier = Modifier
                        .constrainAs(laneRef) {
                            top.linkTo(currentRGNameRef.bottom)
                            start.linkTo(currentRGImageRef.start)
                            end.linkTo(currentRGImageRef.end)
                        },
                ) {
                    // Unlike portrait, the else branch renders HudHipassLane whenever lane is
                    // empty, even when hipassLane is also empty.
                    when {
                        model.lane.isNotEmpty() -> {
                            HudLane(
                                laneInfos = model.lane,
                            )
                        }

                        else -> {
                            HudHipassLane(
                                codes = model.hipassLane,
                            )
                        }
                    }
                }

                model.nextRGImageRes?.let {
                    Image(
                        modifier = Modifier
                            .size(80.dp)
                            .alpha(0.6f)
                            .constrainAs(nextRGImageRef) {
                                top.linkTo(currentRGImageRef.top)
                                // The next-turn icon sits to the right of the current image, with
                                // their top edges aligned.
                                start.linkTo(currentRGImageRef.end)
                            },
                        painter = painterResource(it),
                        contentDescription = "next rg image",
                    )
                }

                // The next distance is centred under the next-turn icon by linking to both of that
                // icon's edges.
                model.nextRGDistance?.let { nextRGDistance ->
                    Text(
                        modifier = Modifier
                            .constrainAs(nextRGDistanceRef) {
                                top.linkTo(nextRGImageRef.bottom)
                                start.linkTo(nextRGImageRef.start)
                                end.linkTo(nextRGImageRef.end)
                            },
                        text = nextRGDistance,
                        color = Color(0xFF999999),
                        style = title1Bold.copy(fontSize = 24.toTextDp()),
                    )
                }

                // The remaining distance anchors the top-end corner, and the time and guide sign
                // are chained off it to its left.
                Text(
                    modifier = Modifier
                        .constrainAs(remainDistanceRef) {
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                        },
                    text = model.remainDistance,
                    color = Color.White,
                    style = title1Bold,
                )

                // Linking the time's end to the remaining distance's start places it immediately
                // to the left, with no gap between the two texts.
                Text(
                    modifier = Modifier
                        .constrainAs(timeRef) {
                            top.linkTo(parent.top)
                            end.linkTo(remainDistanceRef.start)
                        },
                    text = model.time,
                    color = Color.White,
                    style = title1Bold,
                )

                // The guide sign hangs below the time with their end edges aligned.
                model.guideSign?.let { guideSign ->
                    HudGuideSign(
                        modifier = Modifier.constrainAs(guideRef) {
                            top.linkTo(timeRef.bottom)
                            end.linkTo(timeRef.end)
                        },
                        sign = guideSign,
                    )
                }

                Text(
                    modifier = Modifier
                        .constrainAs(speedRef) {
                            end.linkTo(parent.end)
                            bottom.linkTo(parent.bottom)
                        },
                    text = speed,
                    color = Color(0xFF999999),
                    style = title1Bold.copy(fontSize = 24.toTextDp()),
                )
            }
        }

        // The menu draws after the guidance content in the same Box, so it sits on top of it,
        // centred and 230 dp wide.
        if (holder.isMenuVisible.value) {
            val guideInfo = holder.uiModel.value
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(230.dp)
                    .wrapContentHeight()
                    .border(1.dp, Color.White, RoundedCornerShape(4.dp))
                    .background(Color.Black),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 네비 종료 버튼
                HudMenuItemBox(text = "종료") {
                    // The menu is closed before the action is sent, so it is already hidden
                    // whatever the receiver of driveAction does.
                    holder.closeMenuBox()
                    driveAction(ScreenAction.FlipAction.OnClickClose)
                }

                // 구분선
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(Color.White)
                )

                // 화면 반전 버튼
                HudMenuItemBox(text = "반전") {
                    // Flip goes out as an action and is not applied here; the picture only turns
                    // once the model's isFlip changes and recomposes this screen.
                    holder.closeMenuBox()
                    driveAction(ScreenAction.FlipAction.OnClickFlip)
                }

                // 구분선
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(Color.White)
                )

                // 방향 고정 버튼
                val lockState = if (guideInfo is GuidanceState.GuidanceData) guideInfo.isOrientationLocked else false
                // The label reflects the current lock state, and the row sends its inverse: when
                // locked, the first label shows and OnClickLock(false) is sent.
                val lockText = if (lockState) "해제" else "잠금"
                // This row does not call closeMenuBox, so the menu stays open after a lock toggle.
                HudMenuItemBox(text = lockText) {
                    driveAction(ScreenAction.FlipAction.OnClickLock(lockState.not()))
                }

                // 구분선
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(Color.White)
                )

                // 시간 표시 전환 버튼
                val value = holder.timeDisplayType.value
                // When the mode is Arrive the first label shows; any other mode shows the second
                // label.
                val timeText = if (value == ArrivalDisplayMode.Arrive) "소요시간" else "도착시간"
                HudMenuItemBox(text = timeText) {
                    holder.closeMenuBox()
                    // The flag comes from comparing the label text: in Arrive mode the label is
                    // "소요시간", so false is sent, and in any other mode true is sent. Changing
                    // either label string changes what this sends.
                    driveAction(ScreenAction.FlipAction.OnClickTimeDisplay(timeText == "도착시간"))
                }
            }
        }
    }
}
