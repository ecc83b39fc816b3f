/*
 * Immutable banner record; only id, productCode and isLottie are never null.
 */
package app.data

data class VerticalBanner(
    val id: Int,
    val title: String?,
    val subTitle: String?,
    val productCode: String,
    val keyImgUrl: String?,
    val landingUrl: String?,
    val isLottie: Boolean,
)
