/*
 * Immutable banner data; imageUrl, productCode and signUpBannerType may be null.
 */
package app.lanrenia

data class TopBanner(
    val id: Long,
    val imageUrl: String?,
    val actionLinkUrl: String,
    val productCode: String?,
    val signUpBannerType: String?,
    val subTitle: String,
    val title: String
)
