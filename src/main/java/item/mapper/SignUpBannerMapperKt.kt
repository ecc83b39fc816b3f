/*
 * Maps a TopBanner to a TopBannerItem, parsing the action link into a Uri and turning a null
 * banner type into "NONE".
 */
package item.mapper

import android.net.Uri
import app.carinsurance.TopBannerItem
import app.lanrenia.TopBanner

fun TopBanner.toItem() = TopBannerItem(
    id = id,
    title = title,
    subTitle = subTitle,
    imageUrl = imageUrl,
    actionLinkUri = Uri.parse(actionLinkUrl),
    signUpBannerType = signUpBannerType ?: "NONE"
)
