/*
 * Converts a ProductDetail DTO tree into a ParkingPassDetail. Private helpers each map one nested
 * DTO, and the public toVertical calls them top-down: package info, then its products and images,
 * then each product's optional meta. Nullable parts such as the review, the meta and the meta's
 * enums map to null rather than failing.
 */
package app.mapping

import app.parking.state.ProductDetail
import pass.ParkingPassDetail

private fun ProductDetail.ParkingPassImageDto.toParkingImage(): ParkingPassDetail.ParkingPassImage =
    ParkingPassDetail.ParkingPassImage(
        id = id,
        url = url,
    )

/**
 * Arguments are passed by position, so their order must match the ParkingPassPackageInfo
 * constructor. The details and images lists are mapped element by element, keeping their order,
 * and an empty list stays empty.
 */
private fun ProductDetail.ParkingPassPackageInfoDto.toParkingPackageInfo(): ParkingPassDetail.ParkingPassPackageInfo =
    ParkingPassDetail.ParkingPassPackageInfo(
        id,
        name,
        poiName,
        description,
        status,
        amount,
        originalAmount,
        cautions,
        details.map { it.toParkingProduct() },
        images.map { it.toParkingImage() },
    )

/**
 * Each enum is converted only when present, so a null payment type, category or week apply stays
 * null.
 */
private fun ProductDetail.ParkingPassProductDto.GarriVexMetaDto.toGarriVexMeta(): ParkingPassDetail.ParkingPassProduct.ParkingPassGarriVexMeta =
    ParkingPassDetail.ParkingPassProduct.ParkingPassGarriVexMeta(
        garriVexItemId = garriVexItemId,
        paymentType = paymentType?.toVertical(),
        category = category?.toVertical(),
        weekApply = weekApply?.toVertical(),
        appliedYear = appliedYear,
        appliedMonth = appliedMonth,
        seasonCode = seasonCode,
    )

/**
 * Some fields are renamed on the way: serviceHours becomes usageDetails, amount becomes
 * usageAmount and providerId becomes poiId.
 */
private fun ProductDetail.ParkingPassProductDto.toParkingProduct(): ParkingPassDetail.ParkingPassProduct =
    ParkingPassDetail.ParkingPassProduct(
        productName = name,
        location = location,
        usageDetails = serviceHours,
        usageAmount = amount,
        poiId = providerId,
        isParkingGarriVex = isParkingGarriVex,
        garriVexMeta = meta?.toGarriVexMeta(),
    )

private fun ProductDetail.ParkingPassReviewDto.toParkingReview(): ParkingPassDetail.ParkingPassReview =
    ParkingPassDetail.ParkingPassReview(
        reviewRating = averageScore,
        reviewCount = totalCount,
    )

/**
 * productInfo is always mapped, while a missing review gives a null review.
 */
fun ProductDetail.toVertical(): ParkingPassDetail =
    ParkingPassDetail(
        packageInfo = productInfo.toParkingPackageInfo(),
        review = review?.toParkingReview(),
    )

/**
 * The enum is matched by constant name, so valueOf throws IllegalArgumentException if the target
 * enum lacks a constant with the same name. The same holds for the Category and WeekApply
 * conversions below.
 */
fun ProductDetail.ParkingPassProductDto.GarriVexMetaDto.PaymentType.toVertical(): ParkingPassDetail.ParkingPassProduct.ParkingPassGarriVexMeta.PaymentType =
    ParkingPassDetail.ParkingPassProduct.ParkingPassGarriVexMeta.PaymentType.valueOf(this.name)

fun ProductDetail.ParkingPassProductDto.GarriVexMetaDto.Category.toVertical(): ParkingPassDetail.ParkingPassProduct.ParkingPassGarriVexMeta.Category =
    ParkingPassDetail.ParkingPassProduct.ParkingPassGarriVexMeta.Category.valueOf(this.name)

fun ProductDetail.ParkingPassProductDto.GarriVexMetaDto.WeekApply.toVertical(): ParkingPassDetail.ParkingPassProduct.ParkingPassGarriVexMeta.WeekApply =
    ParkingPassDetail.ParkingPassProduct.ParkingPassGarriVexMeta.WeekApply.valueOf(this.name)

/**
 * Offers the extension conversion through an object, for callers that need a plain function rather
 * than an extension.
 */
object ParkingPassVerticalMapper {
    fun toVertical(detail: ProductDetail): ParkingPassDetail = detail.toVertical()
}
