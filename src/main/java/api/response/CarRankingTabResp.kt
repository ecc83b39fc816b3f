package api.response

import app.lanrenia.CarRankingTab
import com.google.gson.annotations.SerializedName

/**
 * Root of the response; the JSON key "tabs" fills the tab list.
 */
data class CarRankingTabResp(
    @SerializedName("tabs")
    val tabs: List<RankingTabDetailResp>,
) {
    /**
     * The exposure window stays as the raw exposure_from and exposure_to strings and is neither
     * parsed nor compared here; order_seq is exposed under the name order.
     */
    data class RankingTabDetailResp(
        @SerializedName("exposure_from")
        val exposureFrom: String,
        @SerializedName("exposure_to")
        val exposureTo: String,
        @SerializedName("id")
        val id: Long,
        @SerializedName("name")
        val name: String,
        @SerializedName("order_seq")
        val order: Int,
        @SerializedName("ranking")
        val rankings: List<RankingItemResp>,
        @SerializedName("type")
        val type: String,
    ) {
        /**
         * price_from and price_to are nullable and pass to the domain unchanged, so a missing
         * price stays null and no min-not-above-max check is made.
         */
        data class RankingItemResp(
            @SerializedName("id")
            val id: Long,
            @SerializedName("model_trim")
            val modelTrim: ModelTrimResp,
            @SerializedName("order_seq")
            val orderSeq: Int,
            @SerializedName("price_from")
            val minPrice: Int?,
            @SerializedName("price_to")
            val maxPrice: Int?,
            @SerializedName("landing_url")
            val landingUrl: String,
        ) {
            /**
             * model_id and the nested model's id are both carried over, and nothing here checks
             * that they match.
             */
            data class ModelTrimResp(
                @SerializedName("id")
                val id: Long,
                @SerializedName("model_id")
                val modelId: Long,
                @SerializedName("model")
                val model: ModelResp,
                @SerializedName("fuel")
                val fuel: String,
                @SerializedName("image_url")
                val imageUrl: String?,
                @SerializedName("manufacturer_name")
                val manufacturerName: String?,
                @SerializedName("model_name")
                val modelName: String?,
                @SerializedName("sub_display_name")
                val detailName: String?,
                @SerializedName("model_year")
                val modelYear: String,
            ) {
                data class ModelResp(
                    @SerializedName("id")
                    val id: Long,
                    @SerializedName("name")
                    val name: String?
                )

                /**
                 * Nested ModelResp becomes Model with the same id and name. Every other field is
                 * copied one to one.
                 */
                fun toDomain(): CarRankingTab.RankingTabDetail.RankingItem.ModelTrim {
                    return CarRankingTab.RankingTabDetail.RankingItem.ModelTrim(
                        id = id,
                        modelId = modelId,
                        model = CarRankingTab.RankingTabDetail.RankingItem.ModelTrim.Model(id = model.id, name = model.name),
                        fuel = fuel,
                        imageUrl = imageUrl,
                        manufacturerName = manufacturerName,
                        modelName = modelName,
                        detailName = detailName,
                        modelYear = modelYear
                    )
                }
            }

            fun toDomain(): CarRankingTab.RankingTabDetail.RankingItem {
                return CarRankingTab.RankingTabDetail.RankingItem(
                    id = id,
                    modelTrim = modelTrim.toDomain(),
                    orderSeq = orderSeq,
                    minPrice = minPrice,
                    maxPrice = maxPrice,
                    landingUrl = landingUrl
                )
            }
        }

        /**
         * Rankings are converted in the order received; an empty ranking list yields an empty
         * domain list.
         */
        fun toDomain(): CarRankingTab.RankingTabDetail {
            return CarRankingTab.RankingTabDetail(
                exposureFrom = exposureFrom,
                exposureTo = exposureTo,
                id = id,
                name = name,
                order = order,
                rankings = rankings.map { it.toDomain() },
                type = type
            )
        }
    }

    /**
     * Entry point for callers: one call converts the whole tree, giving one domain tab per
     * response tab in the same order.
     */
    fun toDomain(): CarRankingTab {
        return CarRankingTab(
            tabs = tabs.map { it.toDomain() }
        )
    }
}
