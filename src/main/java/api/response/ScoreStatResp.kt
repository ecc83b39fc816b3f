/*
 * Gson response holding one dated score and its overall percentile ranking, read from the date,
 * score and ranking keys.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class ScoreStatResp(
    @SerializedName("date") val date: String,
    @SerializedName("score") val score: Int,
    @SerializedName("ranking") val percentRank: Ranking
) {

    data class Ranking(
        @SerializedName("overall_percentile") val overallPercentile: Int,
    )

    /**
     * The nested Ranking prints through its generated data-class toString.
     */
    override fun toString(): String {
        return "UbiScoreStatResp(date=$date, score=$score, percentRank=$percentRank)"
    }
}
