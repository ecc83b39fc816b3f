/*
 * Holds one main banner's display data; EventBanner.toItemModel fills it, turning empty strings
 * into null.
 */
package app.charger2

data class MainBannerItem(
    val id: Int,
    val bgColor: String?,
    val imageUrl: String?,
    val imgLinkUrl: String?,
    val order: Int,
    val productName: String?,
    val productNameColor: String?,
    val subTitle: String?,
    val subTitleColor: String?,
    val title: String?,
    val titleColor: String?,
)
