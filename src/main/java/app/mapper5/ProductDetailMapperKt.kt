/*
 * Builds the parking-pass ProductDetail state from a ProductItem. toPluginProductDetail is the
 * public entry point: it converts the product info, which in turn maps every detail item and
 * image, and the optional review summary. Detail items may carry GarriVex metadata, whose three
 * enums are translated by constant name. The nullable parts (the review, a detail's meta and each
 * meta enum) stay null rather than failing, and only the name-based enum lookups can throw.
 */
package app.mapper5

import app.parking.state.ProductDetail
import product.ProductItem

private fun ProductItem.ProductImage.toImageDomain(): ProductDetail.ParkingPassImageDto {
    return ProductDetail.ParkingPassImageDto(
        id = this.id,
        url = this.url
    )
}

/**
 * map keeps the source order of details and images, and an empty source list gives an empty list.
 */
private fun ProductItem.ProductInfo.toProductInfoDomain(): ProductDetail.ParkingPassPackageInfoDto {
    return ProductDetail.ParkingPassPackageInfoDto(
        id = this.id,
        name = this.name,
        poiName = this.poiName,
        description = this.description,
        status = this.status,
        amount = this.amount,
        originalAmount = this.originalAmount,
        cautions = this.cautions,
        details = details.map { it.toDetailDomain() },
        images = images.map { it.toImageDomain() }
    )
}

/**
 * Year, month and season code are copied unchanged, and each of the three enums is converted only
 * when it is present.
 */
private fun ProductItem.DetailItem.GarriVexMeta.toGarriVexMetaDomain(): ProductDetail.ParkingPassProductDto.GarriVexMetaDto {
    return ProductDetail.ParkingPassProductDto.GarriVexMetaDto(
        garriVexItemId = this.garriVexItemId,
        paymentType = this.paymentType?.toDomain(),
        category = this.category?.toDomain(),
        weekApply = this.weekApply?.toDomain(),
        appliedYear = this.appliedYear,
        appliedMonth = this.appliedMonth,
        seasonCode = this.seasonCode
    )
}

/**
 * valueOf matches by constant name, so a source constant with no same-named domain constant throws
 * IllegalArgumentException. The same holds for Category and WeekApply below.
 */
fun ProductItem.DetailItem.GarriVexMeta.PaymentType.toDomain(): ProductDetail.ParkingPassProductDto.GarriVexMetaDto.PaymentType {
    return ProductDetail.ParkingPassProductDto.GarriVexMetaDto.PaymentType.valueOf(this.name)
}

fun ProductItem.DetailItem.GarriVexMeta.Category.toDomain(): ProductDetail.ParkingPassProductDto.GarriVexMetaDto.Category {
    return ProductDetail.ParkingPassProductDto.GarriVexMetaDto.Category.valueOf(this.name)
}

fun ProductItem.DetailItem.GarriVexMeta.WeekApply.toDomain(): ProductDetail.ParkingPassProductDto.GarriVexMetaDto.WeekApply {
    return ProductDetail.ParkingPassProductDto.GarriVexMetaDto.WeekApply.valueOf(this.name)
}

private fun ProductItem.ReviewSummary.toReviewDomain(): ProductDetail.ParkingPassReviewDto {
    return ProductDetail.ParkingPassReviewDto(
        averageScore = this.averageScore,
        totalCount = this.totalCount
    )
}

private fun ProductItem.DetailItem.toDetailDomain(): ProductDetail.ParkingPassProductDto {
    return ProductDetail.ParkingPassProductDto(
        name = this.name,
        location = this.location,
        serviceHours = this.serviceHours,
        amount = this.amount,
        providerId = this.providerId,
        isParkingGarriVex = this.isParkingGarriVex,
        meta = this.meta?.toGarriVexMetaDomain()
    )
}

/**
 * productInfo is required and always converted, while a missing review summary gives a null
 * review.
 */
fun ProductItem.toPluginProductDetail(): ProductDetail {
    return ProductDetail(
        productInfo = this.productInfo.toProductInfoDomain(),
        review = this.review?.toReviewDomain()
    )
}
