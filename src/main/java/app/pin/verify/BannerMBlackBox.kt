package app.pin.verify

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.images.DrawableIds

/**
 * The PIN dialogs' header banner: the 280 x 120 PIN image, centred across the dialog.
 */
@Composable
internal fun BannerMBlackBox() {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(DrawableIds.img_120_pin_dialog),
            contentDescription = null,
            modifier = Modifier.size(280.dp, 120.dp),
            contentScale = ContentScale.FillWidth,
        )
    }
}
