/*
 * Draws text over a background drawable stretched to the text box's full size, and insets the text
 * by that drawable's nine-patch padding so it sits inside the patch's content area.
 */
package app.confirmdialog

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.updateBounds
import app.design.typography.body1Regular
import app.toast.toDp
import androidx.compose.ui.text.TextStyle
import androidx.compose.material.Text
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.text.style.TextAlign

@Composable
fun NinePatchText(
    modifier: Modifier = Modifier,
    @DrawableRes resId: Int,
    text: String,
    textStyle: TextStyle = body1Regular,
    color: Color = textStyle.color,
    textAlign: TextAlign = TextAlign.Start
  ) {

  val context = LocalContext.current

  // The lookup runs on every recomposition; a null drawable draws nothing and adds no inset.
  val drawable: Drawable? = ContextCompat.getDrawable(context, resId)
  // Offsets of the content in relation to the drawable's paddings.
  var paddings = remember(drawable) {
    // The Rect starts at zero, so a drawable that is not a NinePatchDrawable adds no padding.
    val padding = Rect()
    (drawable as? NinePatchDrawable)?.getPadding(padding)
    padding
  }
  // drawBehind comes before padding, so the background fills the unpadded area while the text is
  // inset.
  var paddedModifier = modifier.drawBehind {
    // For example, a 200x80 px box stretches the patch to 200x80 before it is drawn.
    drawable?.let { it.updateBounds(0, 0, this.size.width.toInt(), this.size.height.toInt()) }
    drawable?.draw(this.drawContext.canvas.nativeCanvas)
  }.padding(paddings.left.toDp(), paddings.top.toDp(), paddings.right.toDp(), paddings.bottom.toDp())

  Box(
    paddedModifier
  ) {
    // color defaults to textStyle.color, so passing it overrides only the style's color.
    Text(
      text = text,
      color = color,
      textAlign = textAlign,
      style = textStyle)
  }
}
