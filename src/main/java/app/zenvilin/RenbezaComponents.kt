package app.zenvilin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

/**
 * The looks of the app bars' buttons.
 */
object RenbezaComponents {
    class ButtonStyle(val containerColor: Color, val contentColor: Color?)

    object ButtonStyles {
        /** No container: only the icon shows, in the surrounding content colour. */
        val Ghost = ButtonStyle(containerColor = Color.Transparent, contentColor = null)
    }
}

/**
 * An icon button of [iconSize] in the given [buttonStyle].
 */
@Composable
fun TextButton(
    icon: ImageVector,
    iconSize: Dp,
    buttonStyle: RenbezaComponents.ButtonStyle,
    onClick: () -> Unit = {},
) {
    IconButton(onClick = onClick, modifier = Modifier.background(buttonStyle.containerColor)) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(iconSize),
            tint = buttonStyle.contentColor ?: LocalContentColor.current
        )
    }
}
