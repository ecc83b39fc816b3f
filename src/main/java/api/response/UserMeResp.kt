/*
 * Describes the JSON body of a user-profile response as Kotlin data classes that Gson reads. Each
 * @SerializedName string is the JSON key its property binds to, so renaming a Kotlin property is
 * harmless, but changing the string changes which key is read. Nested classes mirror nested JSON
 * objects: insurance records, a ubi block with stats, score, trends and discount, plus discount,
 * extra-function and update details. Nullable types mark keys the model allows to be missing or
 * null.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * Root of the response. Unlike most user fields, lastLoginTime and extraFunc are declared
 * non-null. Gson sets fields by reflection, so an absent key leaves its property null, zero or
 * false whatever its declared Kotlin type.
 */
data class UserMeResp(
    @SerializedName("id") val id: String,

    @SerializedName("country_code") val countryCode: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("email") val email: String?,

    @SerializedName("nickname") val nickname: String?,
    @SerializedName("img_url") val imgUrl: String?,
    @SerializedName("last_login_time") val lastLoginTime: String,

    @SerializedName("insurances") val insuranceList: List<Insurance>?,

    @SerializedName("ubi") val ubi: UbiUserInfo?,

    @SerializedName("discount_info") val maxDiscountInfo: MaxDiscountInfo?,

    @SerializedName("extra_function") val extraFunc: ExtraFunc,

    @SerializedName("sync_time") val syncTime: Long?,
    @SerializedName("last_ver") val lastVer: String?,

    @SerializedName("update_info") val updateInfo: UpdateInfo?
) {
    /**
     * Contents of the "ubi" object. appUserId, phone and createTime are required by type, while
     * the stat, score, trend and discount sub-objects may be absent.
     */
    data class UbiUserInfo(
        @SerializedName("app_user_id") val appUserId: Long,
        @SerializedName("phone") val phone: String,
        @SerializedName("create_time") val createTime: String,
        @SerializedName("route_stat") val routeStat: DailyStat?,
        @SerializedName("score") val ubiScore: UbiScore?,
        @SerializedName("trend_list") val trendList: List<Trend>?,
        @SerializedName("discount_info") val discountInfo: DiscountInfo?
    ) {
        /**
         * Every count here is a nullable Long, so a reader must treat a missing value apart from
         * zero.
         */
        data class DailyStat(
            @SerializedName("time") val time: Long?,
            @SerializedName("distance") val distance: Long?,
            @SerializedName("speed_meters") val speedMeters: Long?,
            @SerializedName("num_rapid_accels") val numRapidAccels: Long?,
            @SerializedName("num_rapid_decels") val numRapidDecels: Long?,

            @SerializedName("date") val date: String?,
            @SerializedName("drive_count") val driveCount: Long?,
        )

        /**
         * Unlike DailyStat, all values are non-null primitives, so a missing key reads as 0 or
         * false. The keys "rapid_accel" and "rapid_decel" bind to numRapidAccels and
         * numRapidDecels, the same property names DailyStat uses for differently spelled keys.
         */
        data class UbiScore(
            @SerializedName("score") val score: Int,
            @SerializedName("percent_rank") val percentRank: Int,
            @SerializedName("distance") val distance: Int,
            @SerializedName("rapid_accel") val numRapidAccels: Int,
            @SerializedName("rapid_decel") val numRapidDecels: Int,
            @SerializedName("speeding_distance") val speedingDistance: Int,
            @SerializedName("rcnt_6m_distance") val recent6MonthDistance: Int,
            @SerializedName("is_discount") val isDiscount: Boolean,
            @SerializedName("is_load_data") val isLoadData: Boolean
        )

        /**
         * One entry of "trend_list". Every field is nullable, including the key "new", which maps
         * to isNew.
         */
        data class Trend(
            @SerializedName("type") val type: String?,
            @SerializedName("emoji") val emoji: String?,
            @SerializedName("image_url") val imageUrl: String?,
            @SerializedName("title") val title: String?,
            @SerializedName("desc") val desc: String?,
            @SerializedName("new") val isNew: Boolean?
        )

        /**
         * Read from "discount_info" inside "ubi", the same key name the top-level MaxDiscountInfo
         * reads, but this class adds minDiscountRange.
         */
        data class DiscountInfo(
            @SerializedName("discount_percent") val discountPercent: Int?,
            @SerializedName("discount_target") val discountTarget: Boolean?,
            @SerializedName("min_discount_range") val minDiscountRange: DiscountInfoRange?
        ) {
            // A grade paired with a percent; both are required ints.
            data class DiscountInfoRange(
                @SerializedName("grade") val grade: Int,
                @SerializedName("percent") val percent: Int,
            )
        }
    }

    /**
     * Read from the user-level "discount_info". Its two fields match the first two of
     * DiscountInfo.
     */
    data class MaxDiscountInfo(
        @SerializedName("discount_percent") val discountPercent: Int?,
        @SerializedName("discount_target") val discountTarget: Boolean?
    )

    /**
     * One element of the "insurances" array. Only id is required, and dates stay as raw strings
     * with no parsing here.
     */
    data class Insurance(
        @SerializedName("booking_id") val bookingId: Long?,
        @SerializedName("end_date_time") val endDateTime: String?,
        @SerializedName("id") val id: Long,
        @SerializedName("issue_date") val issueDate: String?,
        @SerializedName("leaflet") val leaflet: Leaflet?,
        @SerializedName("remain") val remain: Int?,
        @SerializedName("start_date_time") val startDateTime: String?,
        @SerializedName("treaty") val treaty: Treaty?
    ) {
        /**
         * Every field is non-null by type, unlike the mostly nullable fields of the enclosing
         * Insurance.
         */
        data class Leaflet(
            @SerializedName("code") val code: String,
            @SerializedName("company") val company: String,
            @SerializedName("id") val id: Long,
            @SerializedName("name") val name: String,
            @SerializedName("payment_type") val paymentType: String,
            @SerializedName("type") val type: String,
        )

        /**
         * Repeats bookingId, the dates and id at treaty level and adds payedAmount as a Long. All
         * fields are non-null by type.
         */
        data class Treaty(
            @SerializedName("booking_id") val bookingId: Long,
            @SerializedName("end_date_time") val endDateTime: String,
            @SerializedName("id") val id: Long,
            @SerializedName("issue_date") val issueDate: String,
            @SerializedName("payed_amount") val payedAmount: Long,
            @SerializedName("start_date_time") val startDateTime: String
        )
    }

    /**
     * Holds a single nullable string under the key "nw".
     */
    data class ExtraFunc(
        @SerializedName("nw") val nw: String?,
    )

    /**
     * Bound to "update_info". Both Boolean flags are nullable, so callers must treat null apart
     * from false.
     */
    data class UpdateInfo(
        @SerializedName("last_version") val lastVersion: String?,
        @SerializedName("recommend_version") val recommendVersion: String?,
        @SerializedName("update_required") val updateRequired: Boolean?,
        @SerializedName("update_recommend") val updateRecommend: Boolean?,
        @SerializedName("update_msg") val updateMsg: String?,
    )
}
