package app.booking.model

import org.threeten.bp.ZonedDateTime

/**
 * The bookable options of a composite package: per product, whether a return date is asked for,
 * the drop-off points, and the visit dates (available and unavailable) with their reservation unit.
 */
data class PackageOptions(
    val packageId: String,
    val options: List<Option>,
) {
    data class Option(
        val productId: String,
        val verticalCode: String,
        val optionItems: OptionItems?,
    ) {
        data class OptionItems(
            val returnDate: Boolean,
            val dropOffs: List<DropOff>,
            val visitDate: VisitDate,
        ) {
            data class DropOff(
                val id: Int,
                val name: String,
            )

            /** reservationUnit is "DAY" or "MINUTE"; only MINUTE asks for a time as well. */
            data class VisitDate(
                val reservationUnit: String,
                val availableDates: List<ZonedDateTime>,
                val unavailableDates: List<ZonedDateTime>,
            )
        }
    }
}
