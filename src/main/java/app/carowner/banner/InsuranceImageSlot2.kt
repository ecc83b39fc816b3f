/*
 * Row-scoped composable slot that draws the card_insurance drawable in a fixed 80dp square.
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
 * Its content description tells screen readers this is a car insurance image.
 */
internal val InsuranceImageSlot2: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(DrawableIds.card_insurance),
        contentDescription = "자동차 보험 이미지",
        modifier = Modifier.size(80.dp)
    )
}
