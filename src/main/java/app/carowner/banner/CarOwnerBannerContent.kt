/*
 * Banner content is either an image reached by URL or plain text.
 */
package app.carowner.banner

sealed class CarOwnerBannerContent {
  data class BannerImageContent(val imageUrl: String) : CarOwnerBannerContent() {
    override fun toString(): String = "Image(imageUrl=$imageUrl)"
  }

  data class BannerTextContent(val text: String) : CarOwnerBannerContent() {
    override fun toString(): String = "Text(text=$text)"
  }
}
