/*
 * Holds four prebuilt composable lambdas, each calling TopBirdBtnContent with a fixed pair of
 * first two flags and false as the third.
 */
package drive.view.button

import androidx.compose.runtime.Composable

object TopBirdBtnComposableSingletons {
  internal val lambda1: @Composable (() -> Unit) = { TopBirdBtnContent(false, true, false) }
  internal val lambda2: @Composable (() -> Unit) = { TopBirdBtnContent(true, true, false) }
  internal val lambda3: @Composable (() -> Unit) = { TopBirdBtnContent(false, false, false) }
  internal val lambda4: @Composable (() -> Unit) = { TopBirdBtnContent(true, false, false) }
}
