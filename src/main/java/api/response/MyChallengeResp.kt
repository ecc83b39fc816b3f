/*
 * Gson fills this shape from a JSON reply: a completion count, plus a list of challenges, each
 * with title, colour, image and link strings and a join flag.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class MyChallengeResp(
    @SerializedName("complete_cnt")
    val completeCount: Int,
    @SerializedName("challenges")
    val challenges: List<ChallengeDataResp>,
) {
    data class ChallengeDataResp(
        @SerializedName("id") val id: Int,
        @SerializedName("title") val title: String,
        @SerializedName("bg_color") val bgColor: String,
        @SerializedName("img_link_url") val imgLinkUrl: String,
        @SerializedName("mini_img_link_url") val miniImgLinkUrl: String,
        @SerializedName("link_url") val linkUrl: String,
        @SerializedName("join") val join: Boolean,
    )
}
