package app.booking.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * The package options as the server sends them; app.vertical.mapper turns them into
 * app.booking.model.PackageOptions. Every part of an option may be missing.
 */
data class PackageOptions(
    @c_2("package_id") val packageId: String,
    @c_2("options") val options: List<Option>,
) {
    data class Option(
        @c_2("product_id") val productId: String,
        @c_2("vertical_code") val vertical_code: String,
        @c_2("option_items") val optionItems: OptionItems?,
    ) {
        data class OptionItems(
            @c_2("return_date") val returnDate: Boolean?,
            @c_2("drop_offs") val dropOffs: List<DropOff>?,
            @c_2("visit_date") val visitDate: VisitDate?,
        ) {
            data class DropOff(
                @c_2("id") val id: Int,
                @c_2("name") val name: String,
            )

            data class VisitDate(
                @c_2("reservation_unit") val reservationUnit: String?,
                @c_2("available_dates") val availableDates: List<String>?,
                @c_2("unavailable_dates") val unavailableDates: List<String>?,
            )
        }
    }
}
