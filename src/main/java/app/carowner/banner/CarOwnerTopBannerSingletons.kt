/*
 * Keeps Compose content lambdas as properties of one object, so each lambda is built once and
 * shared by every caller. Two are LazyColumn item bodies; the rest render CarOwnerTopBannerContent
 * with a fixed state in a full-width LazyColumn, each then wrapped in a Surface.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.carinsurance.BannerState
import app.design.typography.title2Bold
import app.home.R

internal object CarOwnerTopBannerSingletons {
  /**
   * Item body for a loading banner: a 20dp gap, then the loading content pinned top-start within
   * 24dp side padding.
   */
  val lambda1: @Composable (LazyItemScope.() -> Unit) =
      {
        Spacer(Modifier.height(20.dp))
        Box(modifier = Modifier.padding(horizontal = 24.dp), contentAlignment = Alignment.TopStart) {
          TopBannerLoadingContent()
        }
      }

  /**
   * Item body for when there is no banner: a larger 32dp gap and a full-width bold title taken
   * from string resources.
   */
  val lambda2: @Composable (LazyItemScope.() -> Unit) =
      {
        Spacer(Modifier.height(32.dp))
        Box(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            contentAlignment = Alignment.TopStart,
        ) {
          Text(
              stringResource(R.string.carowner_no_banner_title),
              modifier = Modifier,
              style = title2Bold,
          )
        }
      }

  val lambda3: @Composable () -> Unit =
      {
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
          // Uses the mock banner state and an empty click handler, so tapping does nothing.
          CarOwnerTopBannerContent(state = BannerState.mockData, onClickButton = {})
        }
      }

  val lambda4: @Composable () -> Unit = { Surface(content = lambda3) }

  val lambda5: @Composable () -> Unit =
      {
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
          CarOwnerTopBannerContent(state = BannerState.Loading, onClickButton = {})
        }
      }

  val lambda6: @Composable () -> Unit = { Surface(content = lambda5) }
}
