/*
 * Keeps composable lambdas as properties of one object so each is built only once. The second
 * draws BtnWithIcon with the reload icon and passes the first, empty lambda as its text.
 */
package ui.compose.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.design.DrawableResources
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Suppress("ObjectPropertyName", "ObjectLiteralToLambda")
object BtnWithIconSingletons {
  internal val `lambda-1`: @Composable () -> Unit = {}

  /**
   * Background comes before padding, so the white fill also covers the 10dp top and bottom
   * padding.
   */
  internal val `lambda-2`: @Composable () -> Unit = {
    BtnWithIcon(
      modifier = Modifier
        .background(Color.White)
        .padding(top = 10.dp, bottom = 10.dp)
        .size(24.dp),

      icon = DrawableResources.navi_ic_24_reload,
      text = BtnWithIconSingletons.`lambda-1`
    )
  }
}
