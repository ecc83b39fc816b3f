/*
 * Gson model of one posted review: the author's nickname, the text, a timestamp kept as a string,
 * an optional car name, attached images and extra answers. Both lists are nullable, so they may be
 * missing from the JSON.
 */
package app.evbelio

import com.google.gson.annotations.SerializedName

data class EvbeLioReviewResp(
    @SerializedName("id")
    val id: Int,

    @SerializedName("user_nickname")
    val user_nickname: String,

    @SerializedName("content")
    val content: String,

    @SerializedName("created_at")
    val created_at: String,

    @SerializedName("car_name")
    val car_name: String?,

    @SerializedName("review_attach_files")
    val review_attach_files: List<EvbeLioReviewImageResp>?,

    @SerializedName("additional_answer")
    val additional_answer: List<String>?
) {
    /**
     * Each attached file holds only a url, which may be null.
     */
    data class EvbeLioReviewImageResp(
        @SerializedName("url")
        val url: String?
    )
}
