/*
 * Holds the in-use tab label as one composable lambda on an object, so the same lambda instance is
 * reused each time; it draws padded bold caption text in the primary2 color, sized through
 * updateSizeToDp.
 */
package app.tabs

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.caption2Bold
import app.toast.updateSizeToDp

internal object MainTabComposableSingletons {
    // "이용중" (in use) label shown on a tab
    val inUseLabel = @Composable {
        Text(
            text = "이용중",
            color = DesignColorPalette.primary2,
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 0.5.dp),
            style = caption2Bold.updateSizeToDp(),
        )
    }
}
