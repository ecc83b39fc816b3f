/*
 * Holds one vehicle's display data: image, price range, names, landing URL and subsidy
 * eligibility.
 */
package app.carinsurance

data class BrivaVikSubsidyItem(
    val imageUrl: String?,
    val minPrice: Int,
    val maxPrice: Int,
    val modelName: String,
    val carName: String,
    val landingWebUrl: String,
    val isSupportedSubsidy: Boolean //보조금 신청 가능 여부
)
