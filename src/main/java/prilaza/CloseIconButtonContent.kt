/*
 * Draws a 48dp circular close icon that runs the given callback when tapped, for use as content in
 * a row-scoped slot.
 */
package prilaza

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.resources2.DrawableIds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.Image
import ui.shape.circleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.layout.RowScope

/**
 * Close icon used as button content; the RowScope argument is not used.
 */
internal class CloseIconButtonContent(
    private val onClick: () -> Unit
) : @Composable (RowScope) -> Unit {

    /**
     * The click handler is remembered with onClick as its key, so a new ClickForwarderThree is
     * built only when onClick changes. Clipping comes before clickable, so the touch ripple stays
     * inside circleShape. ContentScale.Inside scales the drawable down but never up, so a smaller
     * icon keeps its own size, centered in the box.
     */
    @Composable
    override fun invoke(p1: RowScope) = Image(
        painter = painterResource(DrawableIds.ic_24_close_black),
        contentDescription = "navigation",
        modifier = Modifier
            .size(48.dp)
            .clip(circleShape)
            .clickable(onClick = remember(onClick) { ClickForwarderThree(onClick) }),
        contentScale = ContentScale.Inside
    )
}
