/*
 * Holds a user's profile as immutable nested data classes: contact details, insurance records,
 * driving statistics and scores, discount figures, a feature flag and update notices. Most fields
 * are nullable, so each reader must handle missing sections; only id, lastLoginTime and extraFunc
 * are non-null. The only logic is ExtraFunc.convertNW, which turns a raw string into the nwOn
 * flag.
 */
package app.identity

/**
 * Generated equals and hashCode compare every field, including the insurances list element by
 * element.
 */
data class UserInfo(
    val id: String,
    val countryCode: String?,
    val phone: String?,
    val email: String?,
    val nickname: String?,
    val imgUrl: String?,
    val lastLoginTime: String,
    val insurances: List<Insurance>?,
    val ubiTest: Boolean?,
    val ubi: UbiUserInfo?,
    val maxDiscountInfo: MaxDiscountInfo?,
    val extraFunc: ExtraFunc,
    val beehiveSyncTime : Long?,
    val lastVer: String?,
    val updateInfo: UpdateInfo?,
) {
    /**
     * Here bookingId may be null, while TreatyInfo.bookingId below is non-null.
     */
    data class Insurance (
        val bookingId: Long?,
        val id: Long,
        val leaflet: LeafletInfo?,
        val treaty: TreatyInfo?,
        val remain: Int?,
    ) {
        data class LeafletInfo(
            val code: String,
            val company: String,
            val id: Long,
            val name: String,
            val paymentType: String,
            val type: String
        )

        data class TreatyInfo(
            val bookingId: Long,
            val id: Long
        )
    }

    data class UbiUserInfo(
        val appUserId: Long,
        val phone: String,
        val createTime: String,
        val routeStat: DailyStat?,
        val ubiScore: UbiScore?,
        val trendList: List<Trend>?,
        val discountInfo: DiscountInfo?,
    ) {
        data class DailyStat(
            val time: Long?,
            val distance: Long?,
            val speedMeters: Long?,
            val numRapidAccels: Long?,
            val numRapidDecels: Long?,
            val date: String?,
            val driveCount: Long?,
        )

        /**
         * Unlike DailyStat, every field is non-null, so a score can only be built when all values
         * are known.
         */
        data class UbiScore(
            val score: Int,
            val percentRank: Int,
            val distance: Int,
            val numRapidAccels: Int,
            val numRapidDecels: Int,
            val speedingDistance: Int,
            val recent6MonthDistance: Int,
            val isDiscount: Boolean,
            val isLoadData: Boolean,
        )

        data class Trend(
            val type: TrendType,
            val emoji: String?,
            val title: String?,
            val desc: String?,
            val isNew: Boolean?,
            val imageUrl: String?,
        ) {
            enum class TrendType {
                RECORD, SCORE, UNKNOWN
            }
        }

        data class DiscountInfo(
            val discountPercent: Int?,
            val discountTarget: Boolean?,
            val minDiscountRange: DiscountInfoRange?,
        ) {
            data class DiscountInfoRange(
                val grade: Int,
                val percent: Int,
            )
        }
    }

    /**
     * Has the same two fields as UbiUserInfo.DiscountInfo but no minimum range, and is a separate
     * type, so the two do not compare equal.
     */
    data class MaxDiscountInfo(
        val discountPercent: Int?,
        val discountTarget: Boolean?,
    )

    data class ExtraFunc(
        val nwOn: Boolean,
    ) {
        companion object { // class static 역할
            /**
             * Only the exact lowercase string "on" gives true; null, "ON", " on" or "off" all give
             * false.
             */
            fun convertNW(nw: String?): Boolean {
                return nw == "on"
            }
        }
    }

    /**
     * The two flags are non-null, while the versions and the message may be null even when an
     * update is required.
     */
    data class UpdateInfo (
        val lastVersion: String?,
        val recommendVersion: String?,
        val updateRequired: Boolean,
        val updateRecommend: Boolean,
        val updateMsg: String?
    )
}
