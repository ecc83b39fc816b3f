/*
 * Gson model of a review summary: a total count, an optional problem report, an optional list of
 * reviews and tallies for each choice.
 */
package app.evbelio

import com.google.gson.annotations.SerializedName

data class EvbeLioReviewSummaryResp(
    @SerializedName("total_review_count")
    val total_review_count: Int,

    @SerializedName("problem_report")
    val problem_report: String?,

    @SerializedName("list")
    val list: List<EvbeLioReviewResp>?,

    @SerializedName("multiple_choice")
    val multiple_choice: List<EvbeLioReviewChoiceResp?>?

) {
    /**
     * One multiple-choice option with its code, name and count; entries in multiple_choice may
     * themselves be null.
     */
    data class EvbeLioReviewChoiceResp(
        @SerializedName("code")
        val code: String,

        @SerializedName("name")
        val name: String,

        @SerializedName("count")
        val count: Int
    )
}
