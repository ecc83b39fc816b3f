/*
 * Draws a close icon inside a Row as a circular 48dp tap target that calls onClose when tapped.
 * The RowScope receiver uses no Row members, so it only restricts the button to being placed
 * inside a Row.
 */
package prilaza

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources2.DrawableIds
import androidx.compose.foundation.layout.RowScope

/**
 * 닫기 아이콘 버튼
 *
 * @receiver RowScope
 * @param onClose 닫기 버튼을 클릭 했을 때 실행할 함수
 */
@Composable
fun RowScope.CloseIconButton(onClose: () -> Unit) {
    // Clipping to CircleShape before clickable keeps the click ripple circular.
    val modifier = Modifier
        .size(48.dp)
        .clip(CircleShape)
        .clickable(onClick = onClose)

    // ContentScale.Inside keeps the icon from being scaled up to fill the 48dp box.
    Image(
        painter = painterResource(DrawableIds.ic_24_close_black),
        contentDescription = "navigation",
        modifier = modifier,
        contentScale = ContentScale.Inside
    )
}
