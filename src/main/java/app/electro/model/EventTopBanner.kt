/*
 * Immutable banner record with texts, image URLs, landing URL, ordering, tab and highlight color;
 * only id is non-null.
 */
package app.electro.model

data class EventTopBanner(
    val id: Int,
    val kind: String?,
    val badge: String?,
    val title: String?,
    val subTitle: String?,
    val titleSoft: String?,
    val landingUrl: String?,
    val keyImgUrl: String?,
    val bgImgUrl: String?,
    val lottieImgUrl: String?,
    val order: Int?,
    val tab: String?,
    val highlight_color: String?
)
