package app.booking.response

import com.google.gson.annotations.SerializedName

/**
 * The package options as the server sends them; app.vertical.mapper turns them into
 * app.booking.model.PackageOptions. Every part of an option may be missing.
 */
data class PackageOptions(
    @SerializedName("package_id") val packageId: String,
    @SerializedName("options") val options: List<Option>,
) {
    data class Option(
        @SerializedName("product_id") val productId: String,
        @SerializedName("vertical_code") val vertical_code: String,
        @SerializedName("option_items") val optionItems: OptionItems?,
    ) {
        data class OptionItems(
            @SerializedName("return_date") val returnDate: Boolean?,
            @SerializedName("drop_offs") val dropOffs: List<DropOff>?,
            @SerializedName("visit_date") val visitDate: VisitDate?,
        ) {
            data class DropOff(
                @SerializedName("id") val id: Int,
                @SerializedName("name") val name: String,
            )

            data class VisitDate(
                @SerializedName("reservation_unit") val reservationUnit: String?,
                @SerializedName("available_dates") val availableDates: List<String>?,
                @SerializedName("unavailable_dates") val unavailableDates: List<String>?,
            )
        }
    }
}
