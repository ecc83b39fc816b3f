package electro.bridge.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold

/**
 * The title centred in the box of its card: primary when enabled, faded otherwise.
 */
@Composable
fun BlackBoxBtn(
    enabled: Boolean,
    title: String,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text = title,
            color = if (enabled) DesignColorPalette.primary1 else DesignColorPalette.neutral4,
            style = body1Bold
        )
    }
}
