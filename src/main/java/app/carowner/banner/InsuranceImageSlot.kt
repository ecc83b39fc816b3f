/*
 * Draws the card_insurance drawable as an 80 dp square in a Row and describes it as "자동차 보험 이미지"
 * (car insurance image).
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
 * Modifier.size still respects incoming constraints, so the image stays at 80 dp unless the Row
 * gives it less room.
 */
internal val InsuranceImageSlot:

@Composable

RowScope.() -> Unit = {
    // 자동차 보험 이미지
    Image(
        painter = painterResource(DrawableIds.card_insurance),
        contentDescription = "자동차 보험 이미지",
        modifier = Modifier.size(80.dp)
    )
}
