/*
 * Draws the card_repairday drawable as a fixed 80 dp square in the image slot of a Row.
 */
package app.carowner.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources4.DrawableIds

/**
 * Accessibility services read the contentDescription "자동차 검사 이미지" (car inspection image) aloud for
 * this picture.
 */
internal val InspectionImageAltSlot:

@Composable

RowScope.() -> Unit = {
    Image(
        painter = painterResource(DrawableIds.card_repairday),
        contentDescription = "자동차 검사 이미지",
        modifier = Modifier.size(80.dp)
    )
}
