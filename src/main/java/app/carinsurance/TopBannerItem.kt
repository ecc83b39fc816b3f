/*
 * Immutable banner content: id, titles, optional image URL, action link Uri and sign-up banner
 * type.
 */
package app.carinsurance

import android.net.Uri

data class TopBannerItem(
    val id: Long,
    val title: String,
    val subTitle: String,
    val imageUrl: String?,
    val actionLinkUri: Uri,
    val signUpBannerType: String
)
