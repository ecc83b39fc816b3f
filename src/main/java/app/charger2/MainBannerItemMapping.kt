package app.charger2

import app.electro.model.EventBanner

// Empty strings become null
fun EventBanner.toItemModel() = MainBannerItem(
    id = id,
    bgColor = if (!bgColor.isNullOrEmpty()) bgColor else null,
    imageUrl = if (!imageUrl.isNullOrEmpty()) imageUrl else null,
    imgLinkUrl = if (!imgLinkUrl.isNullOrEmpty()) imgLinkUrl else null,
    order = order,
    productName = if (!productName.isNullOrEmpty()) productName else null,
    productNameColor = if (!productNameColor.isNullOrEmpty()) productNameColor else null,
    subTitle = if (!subTitle.isNullOrEmpty()) subTitle else null,
    subTitleColor = if (!subTitleColor.isNullOrEmpty()) subTitleColor else null,
    title = if (!title.isNullOrEmpty()) title else null,
    titleColor = if (!titleColor.isNullOrEmpty()) titleColor else null
)
