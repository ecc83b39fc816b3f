package app.parking.state

/**
 * A composite product (a parking pass package) as the plugins hand it on: the package with its
 * products and images, and its review summary. Built from the composite ProductItem.
 */
data class ProductDetail(
    val productInfo: ParkingPassPackageInfoDto,
    val review: ParkingPassReviewDto?,
) {
    data class ParkingPassPackageInfoDto(
        val id: String,
        val name: String,
        val poiName: String,
        val description: String,
        val status: String,
        val amount: Int,
        val originalAmount: Int,
        val cautions: List<String>,
        val details: List<ParkingPassProductDto>,
        val images: List<ParkingPassImageDto>,
    )

    data class ParkingPassImageDto(
        val id: Int,
        val url: String,
    )

    data class ParkingPassReviewDto(
        val averageScore: Float,
        val totalCount: Int,
    )

    data class ParkingPassProductDto(
        val name: String,
        val location: String,
        val serviceHours: String,
        val amount: Int,
        val providerId: String?,
        val isParkingGarriVex: Boolean,
        val meta: GarriVexMetaDto?,
    ) {
        data class GarriVexMetaDto(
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
