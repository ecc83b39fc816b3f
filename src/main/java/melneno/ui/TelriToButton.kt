/*
 * Shows a button labelled with a group name that fades in and out over 500 ms as `visible`
 * changes. It draws a white CollapsableButton with a primary1 border and text colour, bold
 * body2Regular text and a business icon, and passes clicks to the caller. A private preview
 * renders it visible inside TDesignTheme.
 */
package melneno.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.design.ColorRes
import app.design.typography.TDesignTheme
import app.design.typography.body2Regular
import app.resources4.DrawableIds
import app.toast.updateSizeToDp

/**
 * The caller's modifier applies to the animated wrapper, not the button, and the button stays
 * enabled whatever `visible` is.
 */
@Composable
fun TelriToButton(
  modifier: Modifier = Modifier,
  visible: Boolean,
  groupName: String,
  onClick: () -> Unit
) {
  AnimatedVisibility(
      modifier = modifier,
      visible = visible,
      enter = fadeIn(animationSpec = tween(500)),
      exit = fadeOut(animationSpec = tween(500)),
      content = {
        CollapsableButton(
            modifier = Modifier,
            enabled = true,
            color = Color.White,
            border = BorderStroke(1.dp, colorResource(ColorRes.primary1)),
            text = groupName,
            textColor = colorResource(ColorRes.primary1),
            textStyle = body2Regular.updateSizeToDp().copy(fontWeight = FontWeight.Bold),
            iconId = DrawableIds.ic_24_business,
            content = {},
            onClick = onClick
        )
      }
  )
}

@Composable
private fun telriToButtonPreview() {
  // The theme wrapper lets the preview render with the app's design theme, and the click handler
  // does nothing.
  TDesignTheme {
    TelriToButton(visible = true, groupName = "잘잘녀 상태바", onClick = {

    })
  }
}
