package app.lorberen

/**
 * チャレンジ一覧モデル
 */
data class MyChallenge(
    /**
     * 達成済みチャレンジ数
     */
    val completeCount: Int,
    /**
     * 取得したチャレンジリスト
     */
    val challenges: List<ChallengeData>,
) {
    /**
     * チャレンジ詳細モデル
     */
    data class ChallengeData(
        /**
         * チャレンジID
         */
        val id: Int,
        /**
         * 達成条件タイトル
         */
        val title: String,
        /**
         * 背景色
         */
        val bgColor: String,
        /**
         * 画像URL
         */
        val imgLinkUrl: String,
        /**
         * リンクURL
         */
        val linkUrl: String,
        /**
         * 参加判定
         */
        val join: Boolean
    )
}
