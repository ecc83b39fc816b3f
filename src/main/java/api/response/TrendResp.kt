/*
 * Holds a Gson-decoded trend response: a radius, an optional last-update string and seven lists of
 * places. Each list item pairs a PoiV3Resp read from poi_info with a metric of its own, and the
 * metric's JSON key differs per list. Only lastUpdateTime is declared nullable among the top-level
 * fields.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class TrendResp(
    @SerializedName("radius") val radius: Int,

    @SerializedName("last_update") val lastUpdateTime: String?,

    // 많이 방문함
    @SerializedName("accumulated") val accumulated: List<TrendAccumulateItemResp>,

    // 인기 장소
    @SerializedName("popular") val popular: List<TrendPopularItemResp>,

    // 이 지역서 인기
    @SerializedName("local_popular") val localPopular: List<TrendLocalItemResp>,
    // 저장 Top
    @SerializedName("saved") val saved: List<TrendSaveItemResp>,

    // 재방문 비율 높음
    @SerializedName("revisit") val revisit: List<TrendRevisitItemResp>,

    // 멀리서 찾아옴
    @SerializedName("long_distance") val longDistance: List<TrendLongDistanceItemResp>,

    // 갑자기 붐빔
    @SerializedName("surge") val surge: List<TrendSurgeItemResp>
) {
    /**
     * recentCount here is read from visit_count_month.
     */
    data class TrendAccumulateItemResp(
        @SerializedName("poi_info") val poi: PoiV3Resp,
        @SerializedName("visit_count_month") val recentCount: Int
    )

    /**
     * Shares the Kotlin name recentCount with the other items but reads visit_count_yesterday, so
     * the list an item came from decides what the number means.
     */
    data class TrendPopularItemResp(
        @SerializedName("poi_info") val poi: PoiV3Resp,
        @SerializedName("visit_count_yesterday") val recentCount: Int
    )

    /**
     * recentCount here is read from visit_count_local_90days.
     */
    data class TrendLocalItemResp(
        @SerializedName("poi_info") val poi: PoiV3Resp,
        @SerializedName("visit_count_local_90days") val recentCount: Int
    )

    data class TrendSaveItemResp(
        @SerializedName("poi_info") val poi: PoiV3Resp,
        @SerializedName("saved_count") val saveCount: Int,
    )

    /**
     * avgCount is a Double because it holds an average, unlike the Int counts.
     */
    data class TrendRevisitItemResp(
        @SerializedName("poi_info") val poi: PoiV3Resp,
        @SerializedName("avg_revisit_count") val avgCount: Double,
    )

    /**
     * Carries two metrics: avg_distance as a Double and an Int from visitor_count_90days_100km.
     */
    data class TrendLongDistanceItemResp(
        @SerializedName("poi_info") val poi: PoiV3Resp,
        @SerializedName("avg_distance") val avgDistance: Double,
        @SerializedName("visitor_count_90days_100km") val count: Int
    )

    /**
     * surgePercentage is the only Float metric among these items.
     */
    data class TrendSurgeItemResp(
        @SerializedName("poi_info") val poi: PoiV3Resp,
        @SerializedName("surge_percentage") val surgePercentage: Float
    )
}
