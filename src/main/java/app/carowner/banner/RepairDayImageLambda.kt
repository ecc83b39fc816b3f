/*
 * Supplies a Row-scoped composable that draws the repair-day card drawable in a fixed 80 dp
 * square, with a Korean inspection label for screen readers.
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

internal val RepairDayImageLambda: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(DrawableIds.card_repairday),
        contentDescription = "자동차 검사 이미지",
        modifier = Modifier.size(80.dp),
    )
}
