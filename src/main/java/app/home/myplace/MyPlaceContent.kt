/*
 * Shows one saved place's name as a single text in a vertically centered, start-aligned column,
 * capped at two lines with an ellipsis. The caller sets size and padding through the modifier, and
 * the preview below wraps a sample call in the design theme.
 */
package app.home.myplace

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.design.typography.TDesignTheme
import app.design.typography.tDesignTypography
import app.place.MyPlaceInfo

@Composable
fun MyPlaceContent(
  modifier: Modifier,
  item: MyPlaceInfo
) {
  Column(
      modifier = modifier,
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.Start,
      ) {
    Text(
        text = item.placeInfo.name,
        style = tDesignTypography.body1,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
    )
  }
}

@Composable
fun MyPlaceContentPreview() {
  // The preview body comes from MyPlaceContentSingletons, which gives a fixed-size modifier and a
  // long text.
  TDesignTheme(content = MyPlaceContentSingletons.`lambda-1`)
}
