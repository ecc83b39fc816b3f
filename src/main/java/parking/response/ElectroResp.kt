/*
 * Describes the JSON for one electric-vehicle charging station as Gson-readable Kotlin data
 * classes, with no logic of their own. Each @SerializedName maps a JSON key to a property whose
 * name can differ, for example rate_plans to tPriceInfos and busi_nm to cpoName. The top-level
 * class holds station details and nests the types for single chargers, availability counts per
 * charger class, images and rate plans.
 */
package parking.response

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these properties reflectively and not through this constructor, so when a key is
 * absent, live does not get its false default and non-null types such as cpoName can still end up
 * null.
 */
data class ElectroResp(
    @SerializedName("location_detail")
    val locationDetail: String?,
    @SerializedName("limit_yn")
    val isLimit: Boolean,
    @SerializedName("busi_nm")
    val cpoName: String,
    @SerializedName("dortalor")
    val dortaLor: Boolean,
    @SerializedName("station_id")
    val stationId: Int,

    @SerializedName("charger_availables")
    val chargerAvailables: ChargerAvailable,
    @SerializedName("chargers")
    val chargers: List<Charger>?,
    @SerializedName("rate_plans")
    val tPriceInfos: List<TPriceInfo>?,
    @SerializedName("tpoint_ratio")
    val tpointRatio: Float?,
    @SerializedName("price_desc")
    val priceDesc: String?,
    @SerializedName("use_time")
    val displayUseTime: String?,
    @SerializedName("images")
    val images: List<Image>?,
    @SerializedName("live")
    val live: Boolean? = false,
    @SerializedName("parking_lot_tags")
    val parkingLotTags: List<String>?
) {
    data class Charger(
        @SerializedName("stat")
        val state: ChargerState,
        @SerializedName("chger_type")
        val type: ChargerType,
        @SerializedName("stat_upd_dt")
        val updatedDateTime: String,
        @SerializedName("speed")
        val speed: String,
        @SerializedName("output")
        val output: Int,
        @SerializedName("masking_image_url")
        val masking_image_url: String?
    ) {
        /**
         * When Gson reads an enum, a state string that matches none of these names becomes null
         * rather than UNKNOWN.
         */
        enum class ChargerState {
            @SerializedName("failed")
            FAILED,
            @SerializedName("ready")
            READY,
            @SerializedName("charging")
            CHARGING,
            @SerializedName("unusable")
            UNUSABLE,
            @SerializedName("checking")
            CHECKING,
            @SerializedName("breakdown")
            BREAKDOWN,

            /**
             * Chosen only when the JSON value is the literal string "unknown".
             */
            @SerializedName("unknown")
            UNKNOWN
        }

        /**
         * Each constant matches one exact type string, and a combined type such as
         * chademo_ac3_dccombo has its own constant instead of a set of flags.
         */
        enum class ChargerType {
            @SerializedName("cha_demo")
            CHA_DEMO,
            @SerializedName("ac_3")
            AC_3,
            @SerializedName("ac_5")
            AC_5,
            @SerializedName("chademo_ac3")
            CHADEMO_AC3,
            @SerializedName("dc_combo")
            DC_COMBO,
            @SerializedName("chademo_dccombo")
            CHADEMO_DCCOMBO,
            @SerializedName("chademo_ac3_dccombo")
            CHADEMO_AC3_DCCOMBO,
            @SerializedName("super_charger")
            SUPER_CHARGER,
            @SerializedName("destination_charger")
            DESTINATION_CHARGER
        }

    }

    /**
     * Holds one status for each of four charger classes, read from the keys rapid, slow,
     * super_charger and destination_charger.
     */
    data class ChargerAvailable(
        @SerializedName("rapid")
        val rapid: ChargerAvailableStatus,
        @SerializedName("slow")
        val slow: ChargerAvailableStatus,
        @SerializedName("super_charger")
        val superCharger: ChargerAvailableStatus,
        @SerializedName("destination_charger")
        val destinationCharger: ChargerAvailableStatus
    ) {
        /**
         * Each count is nullable, so a missing key stays null instead of zero.
         */
        data class ChargerAvailableStatus(
            @SerializedName("output")
            val output: Int?,
            @SerializedName("ready")
            val ready: Int?,
            @SerializedName("total")
            val total: Int?
        )
    }

    /**
     * Width and Height are capitalized keys, and because Gson matches names case-sensitively,
     * lowercase width or height would not fill these properties.
     */
    data class Image(
        @SerializedName("id")
        val id: Int,
        @SerializedName("Width")
        val width: Int,
        @SerializedName("Height")
        val height: Int,
        @SerializedName("original_path")
        val imageUrl: String
    )

    data class TPriceInfo(
        @SerializedName("name")
        val name: String,
        @SerializedName("unit_price")
        val unitPrice: Double,
        @SerializedName("tpoint_default_ratio")
        val tPointRatio: Float,
        @SerializedName("tpoint_plus_ratio")
        val tPointExtraRatio: Float
    )
}
