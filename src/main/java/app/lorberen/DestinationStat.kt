package app.lorberen

/**
 * 目的地統計モデル
 */
data class DestinationStat(
    /**
     * 合計ドライブ回数
     */
    val driveCount: Long,
    /**
     * 目的地別の統計情報
     */
    val destList: List<DestStat>
) {
    /**
     * 目的地別の統計情報モデル
     */
    data class DestStat(
        /**
         * ドライブ回数
         */
        val driveCount: Long,
        /**
         * 目的地グループ
         */
        val group: Group
    ) {
        /**
         * 目的地グループモデル
         */
        data class Group(
            /**
             * 目的地コード
             */
            val code: Long,
            /**
             * 目的地名
             */
            val name: String,
            /**
             * 目的地色コード
             */
            val chartColor: String,
            /**
             * 目的地タイプ
             */
            val type: String
        )
    }
}
