package app.electro.model2

import com.google.gson.annotations.SerializedName

/**
 * Both IDs default to null and may be omitted; review_type is required.
 */
data class ElectroReviewRequest(
    //- 충전 예약 ID
    @SerializedName("pick_id") val pick_id: Int? = null,
    //- 충전소 ID
    @SerializedName("meta_station_id") val meta_station_id: Int? = null,
    //- 리뷰 유형 `(review_type)`
    @SerializedName("review_type") val review_type: String
)
