package app.carinsurance

/**
 * UI 렌더링 상태 모델.
 */
sealed class RankingState {
    /**
     * Number of list rows this state takes up; landscape may lay items out differently.
     */
    abstract fun getItemCount(
        isPortrait: Boolean
    ): Int
}
