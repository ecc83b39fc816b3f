/*
 * Draws the trend screen's top app bar: a round back button at the left and, only when the search
 * state is a success, a share button at the right that hands the loaded request to the caller. The
 * caller supplies the state and both click actions, so the bar holds no state of its own. A
 * preview shows the bar in the loading state, where the share button is hidden.
 */
package app.trend

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.TDesignTheme
import app.resources4.DimenRes
import app.trend.state.RequestState
import app.trend.state.TrendSearchRequest
import ui.compose.screen.ImgButton

@Composable
fun AppbarPreview() {
  TDesignTheme {
    TrendAppbar(
      searchState = RequestState.LoadingState,
      onBackPressed = { /* Do nothing */ },
      onClickShare = { /* Do nothing */ }
    )
  }
}

@Composable
internal fun TrendAppbar(
  searchState: RequestState,
  onBackPressed: () -> Unit,
  onClickShare: (TrendSearchRequest) -> Unit
) {
  // One dimension sets both the row height and the back button's square size, so the back tap area
  // spans the full bar height.
  val searchBarHeight = dimensionResource(DimenRes.search_bar_height)
  Surface(color = MaterialTheme.colors.background, elevation = 0.dp) {
    Column(
      modifier = Modifier.statusBarsPadding(),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.Start
    ) {
      // Children that read LocalContentAlpha draw at medium emphasis.
      CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .height(searchBarHeight),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically
        ) {
          // The clip comes before clickable so the press ripple is drawn as a circle, not a
          // square.
          Box(
            modifier = Modifier
              .size(searchBarHeight)
              .clip(CircleShape)
              .clickable { onBackPressed() },
            contentAlignment = Alignment.Center
          ) {
            Image(
              painter = painterResource(DrawableResources.navi_ic_24_back_neutral),
              contentDescription = null,
              modifier = Modifier.size(24.dp)
            )
          }
          // The weighted spacer takes all leftover width, which pushes the share button to the
          // row's end; without a share button it just fills the row.
          Spacer(modifier = Modifier.weight(1f))
          // The smart cast to SuccessState is what exposes request; in any other state the button
          // is not composed at all.
          if (searchState is RequestState.SuccessState) {
            ImgButton(
              size = 24.dp,
              enablePadding = 16.dp,
              resId = DrawableResources.navi_ic_24_share,
              null,
              onClick = {
                onClickShare(searchState.request)
              }
            )
          }
        }
      }
    }
  }
}
