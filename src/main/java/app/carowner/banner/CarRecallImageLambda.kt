/*
 * Supplies a Row-scoped composable that draws the recall card drawable in a fixed 80 dp square,
 * with a Korean contentDescription that screen readers announce.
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

internal val CarRecallImageLambda: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(DrawableIds.card_recall),
        contentDescription = "리콜 이미지",
        modifier = Modifier.size(80.dp),
    )
}
