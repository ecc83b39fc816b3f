/*
 * Describes a title block as a title string resource with an optional description. It can also
 * carry a Lottie resource or an image resource.
 */
package app.lab

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Each subclass overrides title and desc and passes the same values to this constructor, so the
 * base and subclass properties always match.
 */
sealed class TitleContent(
  @StringRes open val title: Int,
  @StringRes open val desc: Int?,
) {
  data class LottieContent(
    @DrawableRes val lottie: Int,
    @StringRes override val title: Int,
    @StringRes override val desc: Int?,
  ) : TitleContent(title, desc) {

    /**
     * Each subclass's toString uses a short label (Lottie, Image, Text) rather than its class
     * name.
     */
    override fun toString(): String = "Lottie(lottie=$lottie, title=$title, desc=$desc)"
  }

  data class Image(
    @DrawableRes val image: Int,
    @StringRes override val title: Int,
    @StringRes override val desc: Int?,
  ) : TitleContent(title, desc) {
    override fun toString(): String = "Image(image=$image, title=$title, desc=$desc)"
  }

  data class TextContent(
    @StringRes override val title: Int,
    @StringRes override val desc: Int?,
  ) : TitleContent(title, desc) {
    override fun toString(): String = "Text(title=$title, desc=$desc)"
  }
}
