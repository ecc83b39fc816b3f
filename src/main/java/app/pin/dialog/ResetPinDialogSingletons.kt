/*
 * Holds composable lambdas as object fields, so each is created once and the same instance can be
 * passed wherever a dialog needs an icon or a button label.
 */
package app.pin.dialog

import androidx.compose.runtime.Composable
import app.resources2.DrawableIds
import app.resources2.StringIds
import androidx.compose.material.Text
import androidx.compose.foundation.Image
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.RowScope

internal object ResetPinDialogSingletons {
  /**
   * A null contentDescription marks the image as decorative, so accessibility services skip it.
   */
  val lambda1: @Composable () -> Unit = { Image(painter =
      painterResource(DrawableIds.img_48_license), contentDescription = null) }

  /**
   * The RowScope receiver matches button content slots that lay their text out in a row.
   */
  val lambda2: @Composable RowScope.() -> Unit = { Text(stringResource(StringIds.base_confirm)) }

  val lambda3: @Composable RowScope.() -> Unit = { Text(stringResource(StringIds.base_cancel)) }
}
