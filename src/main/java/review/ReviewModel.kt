package review

import com.google.gson.annotations.SerializedName

/**
 * 리뷰 정보 데이터
 *
 * @param reviewId 리뷰 ID
 * @param content 리뷰 내용
 * @param createAt 리뷰 시간
 * @param score 리뷰 점수
 * @param nickName 리뷰 작성자 닉네임
 */
data class ReviewModel(
    @SerializedName("id")
    val reviewId: Long,
    @SerializedName("content")
    val content: String,
    @SerializedName("created_at")
    val createAt: String?,
    @SerializedName("product_code")
    val productCode: String,
    @SerializedName("score")
    val score: Int,
    @SerializedName("nick_name")
    val nickName: String,
)
