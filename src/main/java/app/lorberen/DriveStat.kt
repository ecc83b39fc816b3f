/*
 * Holds drive statistics as immutable values: overall totals of drive time, distance, speed, rapid
 * acceleration and deceleration counts, fuel costs and drive count, plus a list of dated RouteStat
 * entries. Each entry carries the same figures for its date and nests a RouteStatAvg with averages
 * of those figures. Fuel costs are nullable at every level, so a missing cost stays distinct from
 * zero.
 */
package app.lorberen

import java.util.Date

/**
 * ドライブステータスモデル
 */
data class DriveStat(
    /**
     * 合計ドライブ時間
     */
    val time: Long,
    /**
     * 合計走行距離
     */
    val distance: Long,
    /**
     * 合計最高速度
     */
    val speedMeters: Long,
    /**
     * 合計急加速回数
     */
    val numRapidAccels: Long,
    /**
     * 合計急減速回数
     */
    val numRapidDecels: Long,
    /**
     * 合計燃料代
     */
    val costs: Long?,
    /**
     * ドライブ回数
     */
    val driveCount: Long,
    /**
     * ドライブステータスリスト
     */
    val statList: List<RouteStat>
) {
    /**
     * ドライブステータス日別モデル
     */
    data class RouteStat(
        /**
         * 日付
         */
        val date: Date,
        /**
         * 月間ドライブ時間
         */
        val time: Long,
        /**
         * 月間走行距離
         */
        val distance: Long,
        /**
         * 月間最高速度
         */
        val speedMeters: Long,
        /**
         * 月間急加速回数
         */
        val numRapidAccels: Long,
        /**
         * 月間急減速回数
         */
        val numRapidDecels: Long,
        /**
         * 月間燃料代
         */
        val costs: Long?,
        /**
         * 月間ドライブ回数
         */
        val driveCount: Long,
        /**
         * 平均ステータス
         */
        val avg: RouteStatAvg
    ) {
        /**
         * ドライブステータス平均モデル
         */
        data class RouteStatAvg(
            /**
             * 平均ドライブ時間
             */
            val time: Long,
            /**
             * 平均走行距離
             */
            val distance: Long,
            /**
             * 平均最大速度
             */
            val speedMeters: Long,
            /**
             * 平均急加速回数
             */
            val numRapidAccels: Long,
            /**
             * 平均急減速回数
             */
            val numRapidDecels: Long,
            /**
             * 平均燃料代
             */
            val costs: Long?
        )

        /**
         * Gives one shared fallback RouteStat instance.
         */
        companion object {
            /**
             * All figures are zero and both costs are null; Date() takes the current time once,
             * when the companion is initialized, and every later use sees that same date.
             */
            val DEFAULT_ROUTE_STATE = RouteStat(Date(), 0, 0, 0, 0, 0, null, 0, RouteStatAvg(0, 0, 0, 0, 0, null))
        }
    }
}
