/*
 * Renders a floating highway button for the map overlay. HighwayBtnContent picks an icon from the
 * day/night and low-vision flags and draws it inside the shared FloatingButtonBoxContent frame.
 * HighwayBtnScreen reads the visibility flag and both display flags from a MapOverlayState and
 * animates the button in and out. The click handler passes through both layers unchanged. Two
 * previews show the content alone in day mode, with and without low vision.
 */
package com.brisavik.navi.drive.view.button

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignTheme
import app.drive.theme2.floatingButtonEnterAnimation
import app.drive.theme2.floatingButtonExitAnimation
import app.toast.scaledDp
import drive.view.button.FloatingButtonBoxContent
import drive.view.button.MapOverlayState
import drive.viewmodel.DrawableIds

@Composable
fun HighwayBtnContent(
    isNight: Boolean,
    isLowVision: Boolean,
    onClick: () -> Unit = {}
) {
    // Low-vision mode passes 1.1 instead of 1 to scaledDp, so the icon is requested larger from
    // the same 32 base.
    val scaleFactor = if (isLowVision) 1.1f else 1f

    FloatingButtonBoxContent(
        onClick = onClick,
        isNight = isNight,
        isLowVision = isLowVision
    ){
        // Only the day, normal-vision case uses the regular icon. Night, low vision or both pick
        // the white variant: for example, isNight=false with isLowVision=true still gets white.
        val iconId = if (!isNight && !isLowVision) {
            DrawableIds.ic_drive_highway
        } else {
            DrawableIds.ic_drive_highway_white
        }

        // FillBounds stretches the drawable to fill the exact square size, ignoring its own aspect
        // ratio. The align call centres the icon inside the frame's box.
        Image(
            painter = painterResource(id = iconId),
            contentDescription = "고속도로",
            modifier = Modifier
                .size(32.scaledDp(scaleFactor))
                .align(Alignment.Center),
            contentScale = ContentScale.FillBounds
        )
    }
}

@Composable
fun HighwayBtnScreen(
    modifier: Modifier,
    stateHolder: MapOverlayState,
    onClick : () -> Unit,
) {
    // TopStart pins the button to the start corner of whatever area the caller's modifier defines,
    // so its placement on the map comes entirely from that modifier.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // When highwayBtnVisible turns false, the exit animation runs before the button leaves
        // composition. The outer Box stays either way.
        AnimatedVisibility(
            visible = stateHolder.highwayBtnVisible.value,
            enter = floatingButtonEnterAnimation,
            exit = floatingButtonExitAnimation
        ) {
            // The night and low-vision flags are read each time this lambda composes, so the icon
            // choice and size follow the state holder. onClick is passed positionally as the third
            // argument.
            HighwayBtnContent(isNight = stateHolder.isNight.value, isLowVision = stateHolder.isLowVision.value, onClick)
        }
    }
}

/**
 * Preview of the default day, normal-vision button with a click handler that does nothing.
 */
@Preview
@Composable
fun HighwayBtnScreenPreView1(){
    TDesignTheme {
        Scaffold{ innerPadding ->
            Box(
                modifier = Modifier
                    .padding(innerPadding),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Spacer(modifier = Modifier.height(16.dp))

                    // BoxWithConstraints and Row only host the button here. No constraint values
                    // are read.
                    BoxWithConstraints(modifier = Modifier.fillMaxHeight()) {
                        Row(modifier = Modifier.fillMaxSize()) {
                            HighwayBtnContent(
                                isNight = false,
                                isLowVision = false,
                                onClick = { /* Do nothing */ }
                            )
                        }
                    }
                }
            }
        }
    }
}




/**
 * Same layout as the first preview, but with isLowVision set to true, so the larger white icon can
 * be compared with the default.
 */
@Preview
@Composable
fun HighwayBtnScreenPreView2(){

    TDesignTheme {
        Scaffold{ innerPadding ->
            Box(
                modifier = Modifier
                    .padding(innerPadding),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Spacer(modifier = Modifier.height(16.dp))

                    BoxWithConstraints(modifier = Modifier.fillMaxHeight()) {
                        Row(modifier = Modifier.fillMaxSize()) {
                            HighwayBtnContent(
                                isNight = false,
                                isLowVision = true,
                                onClick = { /* Do nothing */ }
                            )
                        }
                    }
                }
            }
        }
    }

}
