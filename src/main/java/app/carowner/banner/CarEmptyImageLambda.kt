/*
 * Supplies a composable with a RowScope receiver, so it runs only inside a Row, that draws the
 * empty-car drawable at its own intrinsic size.
 */
package app.carowner.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.resources4.DrawableIds

internal val CarEmptyImageLambda: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(DrawableIds.car_empty),
        contentDescription = "내 차량 이미지",
    )
}
