package api.response

import com.google.gson.annotations.SerializedName as c_2

data class ScoreStatResp(
    @c_2("date") val date: String,
    @c_2("score") val score: Int,
    @c_2("ranking") val percentRank: Ranking
) {

    data class Ranking(
        @c_2("overall_percentile") val overallPercentile: Int,
    )

    /**
     * Overrides the generated toString, so renaming the class leaves this printed label unchanged.
     */
    override fun toString(): String {
        return "UbiScoreStatResp(date=$date, score=$score, percentRank=$percentRank)"
    }
}
