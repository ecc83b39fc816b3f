/*
 * Describes the JSON shape of a parking lot response read through Gson: one top-level object holds
 * lists of nested free-parking, price and operating-hours entries. Each property is bound to its
 * JSON key by @SerializedName, so Kotlin names can be renamed while the keys must stay as they
 * are. Nullable types mark values the code accepts as absent.
 */
package parking.response

import com.google.gson.annotations.SerializedName

/**
 * The key "field" fills parkingPriceInfo and "time_tables" fills operatingInfos. The key
 * "monthly_price" appears both here and inside PriceInfo, and each copy binds only within its own
 * object.
 */
data class ParkingResp(
    @SerializedName("parking_lot_id")
    val parkingLotId: Long?,

    @SerializedName("free_parking_infos")
    val freeParkingInfos: List<FreeParkingInfo>?,

    @SerializedName("field")
    val parkingPriceInfo: List<PriceInfo>,

    @SerializedName("time_tables")
    val operatingInfos: List<ParkingLotOperatingInfo>,

    @SerializedName("photos")
    val photoes: List<String>?,

    @SerializedName("tags")
    val tags: List<String>?,

    @SerializedName("parking_pass_benefit")
    val parkingPathBenefit: String?,

    @SerializedName("usable_auto")
    val usableAuto: Boolean,

    @SerializedName("navi_route_benefit_message")
    val benefitMessage: String?,

    @SerializedName("usage_navi_route_benefit")
    val usageNaviBenefit: Boolean?,

    @SerializedName("exit_type")
    val exitType: Int?,

    @SerializedName("monthly_price")
    val monthlyPrice: Int?,

    @SerializedName("show_occupancy")
    val showOccupancy: Boolean,

    @SerializedName("show_predict_info")
    val showPredictInfo: Boolean,

    @SerializedName("is_auto_deduction")
    val isAutoDeDuction: Boolean?

) {

    /**
     * Each entry comes from one element of "free_parking_infos", and "cid" fills confirmId. The
     * list itself may be null.
     */
    data class FreeParkingInfo(
        @SerializedName("cid")
        val confirmId: String,

        @SerializedName("image")
        val imageUrl: String?,

        @SerializedName("condition")
        val condition: String,

        @SerializedName("free_type")
        val freeType: Int,

        @SerializedName("place_name")
        val placeName: String,

        @SerializedName("parking_rate")
        val parkingRate: Long?,

        @SerializedName("parking_time")
        val parkingTime: Int?,

        @SerializedName("parking_price")
        val parkingPrice: Int?,

        @SerializedName("representative")
        val representative: Boolean
    )


    /**
     * Both times are kept as the raw strings from the JSON, with no parsing here, and either may
     * be null.
     */
    data class ParkingLotOperatingInfo(
        @SerializedName("equal_nor")
        val isEqualsWeekday: Boolean,

        @SerializedName("time_to")
        val timeTo: String?,

        @SerializedName("time_from")
        val timeFrom: String?,

        @SerializedName("day_type")
        val dayType: String
    )


    /**
     * The key "price" fills extraPrice, "basic_duration" fills basicUnitTime and "display_name"
     * fills displayDays. Every field is nullable, so an entry may omit any of them.
     */
    data class PriceInfo(
        @SerializedName("price")
        val extraPrice: Int?,

        @SerializedName("unit_time")
        val extraUnitTime: Int?,

        @SerializedName("basic_price")
        val basicPrice: Int?,

        @SerializedName("basic_duration")
        val basicUnitTime: Int?,

        @SerializedName("monthly_price")
        val monthlyPrice: Int?,

        @SerializedName("max_price")
        val maxPrice: Int?,

        @SerializedName("max_price_type")
        val maxPriceType: String?,

        @SerializedName("display_name")
        val displayDays: String?

    )

}
