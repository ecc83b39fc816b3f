/*
 * Models the states one screen can be in: loading, not registered, an error that may still hold a
 * rank and score, or content with rank, score, discount figures, monthly scores and a phone
 * number.
 */
package app.drive.ui

sealed class UiState2 {
    data object Loading : UiState2()

    data object NotRegistered : UiState2()

    data class Error(
        val rank: Int? = null,
        val score: Int? = null,
    ) : UiState2()

    data class Content(
        val rank: Int?,
        val score: Int?,
        val discountGrade: Int?,
        val discountPercent: Int?,
        val scores: List<ScoreData>,
        val phoneNumber: String?,
    ) : UiState2() {
        data class ScoreData(
            val month: Int,
            val score: Int?,
        )
    }

    enum class ScoreSection {
        SCORE, GRAPH, BUTTON,
    }
}
