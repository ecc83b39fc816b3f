/*
 * Draws a tappable close icon inside a row. The icon is a 48 dp circular image that calls the
 * supplied callback when it is clicked.
 */
package dorrelix

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources2.DrawableIds

class CloseIconContent(
  private val onClose: () -> Unit,
) {

  @Composable
  fun RowScope.Content() {
    // The clip to CircleShape comes before clickable, so the touch ripple stays inside the circle.
    // ContentScale.Inside centers the drawable in the box and never enlarges it.
    Image(
      modifier = Modifier
        .size(48.dp)
        .clip(CircleShape)
        .clickable(
          onClick = onClose,
        ),
      painter = painterResource(DrawableIds.ic_24_close_black),
      contentDescription = "navigation",
      contentScale = ContentScale.Inside,
    )
  }

}
