/*
 * Draws the floating indoor button. IndoorBtnScreen reads an IndoorBtnStateHolder: the holder's
 * visible state drives the slide-and-fade animation, its type picks the parking or map icon, and
 * its isNight picks the colouring. IndoorBtnContent only maps the two flags to an icon and a size,
 * and passes the click through to FloatingButtonBoxContent. The preview renders all four flag
 * combinations.
 */
package indoor

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import drive.view.button.FloatingButtonBoxContent
import app.design.typography.TDesignTheme
import app.drive.model.isParking
import drive.viewmodel.DrawableIds

/**
 * Stacks the four isNight/isParking combinations on a 100 dp black strip so each icon variant can
 * be compared side by side.
 */
@Preview
@Composable
fun IndoorBtnContentPreview() {
    TDesignTheme {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .background(Color.Black)) {
            Column {
                IndoorBtnContent(

                    isNight = true,
                    isParking = true
                )

                IndoorBtnContent(

                    isNight = true,
                    isParking = false
                )

                IndoorBtnContent(
                    isNight = false,
                    isParking = true
                )

                IndoorBtnContent(
                    isNight = false,
                    isParking = false
                )
            }
        }
    }
}

@Composable
fun IndoorBtnScreen(
    modifier: Modifier,
    stateHolder: IndoorBtnStateHolder,
    onClick: () -> Unit
) {
    // This is a delegated read, so the screen recomposes when the derived visibility flips.
    val visible by stateHolder.visible
    // Because the type is read here and not in the animated lambda, any change to the type
    // recomposes the whole screen scope.
    val isParking = stateHolder.type.value.isParking()
    // The offsets of -it move the button by its full width to the left, so it slides in from the
    // edge and back out, fading over the same 300 ms.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = slideInHorizontally(tween(300), initialOffsetX = { -it }) + fadeIn(tween(300)),
        exit = slideOutHorizontally(tween(300), targetOffsetX = { -it }) + fadeOut(tween(300))
    ) {
        // isNight is read inside the animated content, so a night change recomposes only this
        // block.
        IndoorBtnContent(
            isNight = stateHolder.isNight.value,
            isParking = isParking,
            onClick = onClick,
        )
    }
}


@Composable
fun IndoorBtnContent(
    isNight: Boolean,
    isParking: Boolean,
    onClick: () -> Unit = {}
) {
    // Never shown in low-vision style; only the dark styling follows isNight.
    FloatingButtonBoxContent(
        isLowVision = false,
        isNight = isNight, 
        onClick = onClick,
    ) {

        // Parking uses the indoor pin and other types use the map-location icon, with the _white
        // variant at night; for example, isParking=false and isNight=true gives
        // ic_map_location_white.
        val resource = if (isParking) {
            if (isNight) DrawableIds.ic_pin_indoor_white
            else DrawableIds.ic_pin_indoor
        } else {
            if (isNight) DrawableIds.ic_map_location_white
            else DrawableIds.ic_map_location
        }

        // The pin is drawn at 32 dp and the map icon at 24 dp.
        val size = if (isParking) 32.dp else 24.dp

        // FillBounds stretches the drawable to the exact square size, and it is centred in the
        // button box.
        Image(
            modifier = Modifier
                .size(size)
                .align(Alignment.Center),
            painter = painterResource(resource),
            contentScale = ContentScale.FillBounds,
            contentDescription = "IndoorBtn"
        )

    }
}
