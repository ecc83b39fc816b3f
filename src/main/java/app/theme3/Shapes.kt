/*
 * Holds shared Compose corner shapes: rounded rectangles at fixed dp radii plus a circle, with
 * deprecated aliases that point at shape8 or CircleShape.
 */
package app.theme3

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object Shapes {
    val shape4 = RoundedCornerShape(4.dp)

    val shape8 = RoundedCornerShape(8.dp)

    val shape12 = RoundedCornerShape(12.dp)

    val shape16 = RoundedCornerShape(16.dp)

    val shape32 = RoundedCornerShape(32.dp)

    val circle = CircleShape

    // region: deprecated
    @Deprecated("Shape8을 사용해 주세요")
    val card = shape8

    /**
     * banner aliases card, so it also resolves to shape8.
     */
    @Deprecated("Shape8을 사용해 주세요")
    val banner = card

    @Deprecated("Circle을 사용해 주세요")
    val roundButton = CircleShape
    // endregion
}
