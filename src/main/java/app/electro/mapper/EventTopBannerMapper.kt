package app.electro.mapper

import app.electro.model.EventTopBanner
import app.electro.model2.EventTopBannerModel

/**
 * Field-for-field copy of the server top banner into the domain top banner.
 */
object EventTopBannerMapper {
    fun toDomainModel(model: EventTopBannerModel): EventTopBanner {
        return EventTopBanner(
            id = model.id,
            kind = model.kind,
            badge = model.badge,
            title = model.title,
            subTitle = model.subTitle,
            titleSoft = model.titleSoft,
            landingUrl = model.landingUrl,
            keyImgUrl = model.keyImgUrl,
            bgImgUrl = model.bgImgUrl,
            lottieImgUrl = model.lottieImgUrl,
            order = model.order,
            tab = model.tab,
            highlight_color = model.highlight_color
        )
    }
}
