/*
 * Draws an empty Spacer whose only visible content is the shimmer modifier, with base and
 * highlight colors picked by isDark. PreviewShimmer wraps a default Shimmer in TDesignTheme.
 */
package ui.compose.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import app.design.typography.TDesignTheme
import app.toast.shimmer
import androidx.compose.foundation.layout.Spacer
import ui.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

@Composable
public fun PreviewShimmer() {
  TDesignTheme(
    content = { Shimmer(Modifier) }
  )
}

@Composable
public fun Shimmer(
  modifier: Modifier,
  shape: Shape? = RoundedCornerShape(4.dp),
  isDark: Boolean = false
) {
  Spacer(
    modifier = modifier.shimmer(
      shape = shape ?: RectangleShape,
      baseColor = if (isDark) {
        Color(0xff222222)
      } else {
        Color(0xfff8f8f8)
      },
      highlightColor = (if (isDark) {
        Color(0xffffffff)
      } else {
        Color(0xff262d39)
      }).copy(alpha = 0.06f)
    )
  )
}
