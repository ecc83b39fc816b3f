/*
 * Builds one item of a lazy list that offers a share option. The item is a full-width clickable
 * row, 56 dp tall, holding an icon, a 12 dp gap and a text label. Tapping anywhere on the row
 * calls the supplied share callback.
 */
package dorrelix

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.Image
import androidx.compose.ui.unit.dp
import app.resources2.DrawableIds
import app.resources2.StringIds
import unnamed.ThemeTokens

class ShareDialogItem(
  private val onShare: () -> Unit,
) {

  @Composable
  fun LazyItemScope.Content() {
    // clickable comes before padding, so the whole row, including its 20 dp side insets, responds
    // to taps and shows the ripple.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .height(56.dp)
        .clickable(
          onClick = onShare,
        )
        .padding(horizontal = 20.dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // A null contentDescription marks the icon as decorative, because the label next to it
      // already names the action.
      Image(
        painter = painterResource(DrawableIds.ic_24_share_talk_yellow),
        contentDescription = null,
      )
      
      Spacer(Modifier.width(12.dp))
      
      // weight(1f) gives the label all the width left after the icon and spacer, so long text
      // wraps instead of overflowing the row.
      Text(
        modifier = Modifier.weight(1f),
        text = stringResource(StringIds.family_billing_kakaotalk),
        color = ThemeTokens.colors.neutral1,
        style = ThemeTokens.typography.body1,
      )
    }
  }

}
