/*
 * Shows the card_recall drawable at a fixed 80dp square as a child of the caller's Row. It carries
 * a Korean content description for accessibility services.
 */
package app.carowner.banner

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources4.DrawableIds
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size

@Composable
internal fun RowScope.RecallImageLambda() {
    Image(
        painterResource(DrawableIds.card_recall),
        contentDescription = "리콜 이미지", modifier = Modifier.size(80.dp)
    )
}
