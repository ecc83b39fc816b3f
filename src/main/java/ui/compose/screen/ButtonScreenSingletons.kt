/*
 * Keeps composable lambdas as properties of one object so each instance is built only once. Two
 * call the two-button layout preview, two call the one-button preview, and two render a map
 * floating button and a warning button with no-op click handlers.
 */
package ui.compose.screen

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.design.DrawableResources
import androidx.compose.ui.unit.dp

@Suppress("ObjectPropertyName", "ObjectLiteralToLambda")
public object ButtonScreenSingletons {
  internal val `lambda-1`: @Composable () -> Unit = { TwoBtnLayoutPreview() }

  internal val `lambda-2`: @Composable () -> Unit = { TwoBtnLayoutPreview() }

  internal val `lambda-3`: @Composable () -> Unit = { OneBtnLayoutPreview() }

  internal val `lambda-4`: @Composable () -> Unit = { OneBtnLayoutPreview() }

  /**
   * Width and height are set separately to 40dp each, so the button is square.
   */
  internal val `lambda-5`: @Composable () -> Unit = {
    MapFloatingButton(
      modifier = Modifier
        .width(40.dp)
        .height(40.dp),
      iconRes = DrawableResources.navi_ic_16_home_gray,
      onClick = {}
    )
  }

  internal val `lambda-6`: @Composable () -> Unit = {
    WarningButton(
      onClick = {},
      text = "주의"
    )
  }
}
