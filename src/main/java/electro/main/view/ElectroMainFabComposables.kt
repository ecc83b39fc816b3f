/*
 * Holds a composable lambda that draws a 24dp location icon inside a Box, kept centered.
 */
package electro.main.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.navigation2.DrawableIds

object ElectroMainFabComposables {
    /**
     * Internal, so any code in this module can call this lambda. The image's own align(Center)
     * overrides the Box's TopStart alignment, so the icon stays centered if the parent forces the
     * box to be larger. ContentScale.Inside scales the drawable down to fit 24dp but never
     * enlarges it.
     */
    internal val gpsIcon: @Composable () -> Unit = {
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart, content = { Image(painter = painterResource(DrawableIds.navi_ic_24_location), contentDescription = "gps icon", modifier = Modifier.align(Alignment.Center).size(24.dp), contentScale = ContentScale.Inside) })
    }
}
