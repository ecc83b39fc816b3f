package product

/**
 * A composite product as the detail screens use it: the fields of the product detail response.
 */
data class ProductItem(
    val productInfo: ProductInfo,
    val review: ReviewSummary?,
) {
    data class ProductInfo(
        val id: String,
        val name: String,
        val poiName: String,
        val description: String,
        val status: String,
        val amount: Int,
        val originalAmount: Int,
        val cautions: List<String>,
        val details: List<DetailItem>,
        val images: List<ProductImage> = emptyList(),
    )

    data class ReviewSummary(
        val averageScore: Float,
        val totalCount: Int,
    )

    data class ProductImage(
        val id: Int,
        val url: String,
    )

    data class DetailItem(
        val name: String,
        val location: String,
        val serviceHours: String,
        val amount: Int,
        val providerId: String?,
        val isParkingGarriVex: Boolean,
        val meta: GarriVexMeta?,
    ) {
        /** The season ticket's terms; every field may be missing. */
        data class GarriVexMeta(
            val garriVexItemId: Int?,
            val paymentType: PaymentType?,
            val category: Category?,
            val weekApply: WeekApply?,
            val appliedYear: Int?,
            val appliedMonth: Int?,
            val seasonCode: String?,
        ) {
            enum class PaymentType { UNKNOWN, SINGLE, REGULAR }

            enum class Category { UNKNOWN, GENERAL, REMAINDER }

            enum class WeekApply { UNKNOWN, ALL_PASS, WEEKDAY_PASS, WEEKEND_PASS }
        }
    }
}
