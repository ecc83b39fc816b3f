package app.electro.mapper

import app.electro.model.EventBanner
import app.electro.model2.EventBannerModel

/**
 * Field-for-field copy of the server banner into the domain banner.
 */
object EventBannerMapper {
    fun toDomainModel(model: EventBannerModel): EventBanner {
        return EventBanner(
            id = model.id,
            bgColor = model.bgColor,
            imageUrl = model.imageUrl,
            imgLinkUrl = model.imgLinkUrl,
            order = model.order,
            productName = model.productName,
            productNameColor = model.productNameColor,
            subTitle = model.subTitle,
            subTitleColor = model.subTitleColor,
            title = model.title,
            titleColor = model.titleColor
        )
    }
}
