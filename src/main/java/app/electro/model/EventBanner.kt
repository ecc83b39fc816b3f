/*
 * Data holder for one event banner, where only id and order are required and every text, color,
 * image and link field may be null.
 */
package app.electro.model

data class EventBanner(
    val id              : Int,
    val bgColor         : String?,
    val imageUrl        : String?,
    val imgLinkUrl      : String?,
    val order           : Int,
    val productName     : String?,
    val productNameColor: String?,
    val subTitle        : String?,
    val subTitleColor   : String?,
    val title           : String?,
    val titleColor      : String?
)
