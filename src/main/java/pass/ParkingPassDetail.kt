package pass

/**
 * A parking pass package as the parking screens read it (mapped from the plugin ProductDetail):
 * the package with its products and images, and its review summary.
 */
data class ParkingPassDetail(
    val packageInfo: ParkingPassPackageInfo,
    val review: ParkingPassReview?,
) {
    data class ParkingPassPackageInfo(
        val id: String,
        val name: String,
        val poiName: String,
        val description: String,
        val status: String,
        val amount: Int,
        val originalAmount: Int,
        val cautions: List<String>,
        val products: List<ParkingPassProduct>,
        val images: List<ParkingPassImage>,
    )

    data class ParkingPassImage(
        val id: Int,
        val url: String,
    )

    data class ParkingPassReview(
        val reviewRating: Float,
        val reviewCount: Int,
    )

    data class ParkingPassProduct(
        val productName: String,
        val location: String,
        val usageDetails: String,
        val usageAmount: Int,
        val poiId: String?,
        val isParkingGarriVex: Boolean,
        val garriVexMeta: ParkingPassGarriVexMeta?,
    ) {
        data class ParkingPassGarriVexMeta(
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
