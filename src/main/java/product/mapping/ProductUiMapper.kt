/*
 * Converts a ProductItem into a ProductDetailUiState: computes a whole-number discount percentage,
 * rounds the review average to one decimal, maps every detail entry, and reads parking fields from
 * the first detail only.
 */
@file:JvmName("ProductUiMapper")

package product.mapping

import app.product2.ProductDetailUiState
import kotlin.math.roundToInt
import product.ProductItem
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Transform data model from Domain model to UI model
 */
fun ProductItem.toUiModel(): ProductDetailUiState {
  // A product without a discount reports 0 here
  val discountPercent =
    when {
      // Avoids dividing by zero; otherwise, for example, 1000 down to 750 gives 250 * 100 / 1000 =
      // 25.
      productInfo.originalAmount == 0 -> 0
      productInfo.originalAmount == productInfo.amount -> 0

      else -> ((productInfo.originalAmount - productInfo.amount) * 100f / productInfo.originalAmount).roundToInt()
    }

  // Null when the product has no review, as is reviewScore.
  val numberReview = review?.totalCount
  // Locale.ROOT keeps '.' as the separator so toFloat can parse the text; HALF_UP turns 4.25 into
  // 4.3.
  val reviewScore = review?.averageScore?.let { score -> DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ROOT)).apply { roundingMode = RoundingMode.HALF_UP }.format(score).toFloat() }

  val uiDetails = productInfo.details.map {
    ProductDetailUiState.DetailProductInfo(
      name = it.name,
      fare = it.amount,
      period = it.serviceHours,
      location = it.location,
    )
  }

  // With no details the flag is false and the item id is null.
  val withDetail = productInfo.details.firstOrNull()?.isParkingGarriVex ?: false
  val parkingGarriVexId = productInfo.details.firstOrNull()?.meta?.garriVexItemId

  return ProductDetailUiState(
    id = productInfo.id,
    poiName = productInfo.poiName,
    productName = productInfo.name,
    price = productInfo.originalAmount,
    discountRatio = discountPercent,
    finalPrice = productInfo.amount,
    productDescription = productInfo.description,
    detailProductInfos = uiDetails,
    reviewScore = reviewScore,
    reviewCount = numberReview,
    usageInfo = productInfo.cautions,
    images = productInfo.images,
    isParkingGarriVex = withDetail,
    parkingGarriVexItemId = parkingGarriVexId,
  )
}
