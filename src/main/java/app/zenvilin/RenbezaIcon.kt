package app.zenvilin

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

/**
 * The app bars' navigation icons: a 48 dp round touch target around a 24 dp icon.
 */
object RenbezaIcon {
    @Composable
    fun Home(onClick: () -> Unit = {}) = NavigationIcon(DrawableIds.ic_24_home, onClick)

    @Composable
    fun Back(onClick: () -> Unit = {}) = NavigationIcon(DrawableIds.ic_24_back_black, onClick)

    @Composable
    fun Close(onClick: () -> Unit = {}) = NavigationIcon(DrawableIds.ic_24_close_black, onClick)

    @Composable
    fun CloseWithWhiteIcon(onClick: () -> Unit = {}) = NavigationIcon(DrawableIds.ic_24_close_white, onClick)

    @Composable
    private fun NavigationIcon(icon: Int, onClick: () -> Unit) {
        Image(
            painter = painterResource(icon),
            contentDescription = "navigation",
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .clickable(onClick = onClick),
            contentScale = ContentScale.Inside
        )
    }
}
