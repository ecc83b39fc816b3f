/*
 * Holds one composable lambda that places a FullRouteButton in the center of a full-size box, with
 * empty start and route-detail click handlers, so taps have no effect.
 */
package fullroute

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

object FullRouteButtonComposables {

    internal val lambda1 = @Composable {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // RoundedCornerShape takes topStart, topEnd, bottomEnd and bottomStart in that order,
            // so only the upper two corners of the 48dp bar are rounded to 12dp.
            FullRouteButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clip(RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp))
                    .align(Alignment.Center),
                onClickStart = {},
                onClickRouteDetail = {}
            )
        }
    }

}
