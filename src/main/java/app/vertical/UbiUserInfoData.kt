/*
 * Groups a user's ID, phone and creation time with three optional parts: a score summary, a daily
 * route statistic and a list of trends, each of which may be null.
 */
package app.vertical

data class UbiUserInfoData (
    val appUserId: Long,
    val phone: String,
    val createTime: String,
    val routeStat: DailyStat?,
    val ubiScore: UbiScore?,
    val trendList: List<Trend>?
) {
    /**
     * Unlike the daily statistic and trend types, every field here is non-null, so a score is
     * either absent or fully filled.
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
        val isLoadData: Boolean
    )

    data class Trend(
        val type: TrendType,
        val emoji: String?,
        val title: String?,
        val desc: String?,
        val isNew: Boolean?,
        val imageUrl: String?
    ) {
        enum class TrendType { RECORD, SCORE, UNKNOWN }
    }

    data class DailyStat(
        val time: Long?,
        val distance: Long?,
        val speedMeters: Long?,
        val numRapidAccels: Long?,
        val numRapidDecels: Long?,
        val date: String?,
        val driveCount: Long?
    )
}
