package api.response

import app.lanrenia.CarRankingTab
import com.google.gson.annotations.SerializedName as c_2

data class CarRankingTabResp(
    @c_2("tabs")
    val tabs: List<RankingTabDetailResp>,
) {
    data class RankingTabDetailResp(
        @c_2("exposure_from")
        val exposureFrom: String,
        @c_2("exposure_to")
        val exposureTo: String,
        @c_2("id")
        val id: Long,
        @c_2("name")
        val name: String,
        @c_2("order_seq")
        val order: Int,
        @c_2("ranking")
        val rankings: List<RankingItemResp>,
        @c_2("type")
        val type: String,
    ) {
        data class RankingItemResp(
            @c_2("id")
            val id: Long,
            @c_2("model_trim")
            val modelTrim: ModelTrimResp,
            @c_2("order_seq")
            val orderSeq: Int,
            @c_2("price_from")
            val minPrice: Int?,
            @c_2("price_to")
            val maxPrice: Int?,
            @c_2("landing_url")
            val landingUrl: String,
        ) {
            data class ModelTrimResp(
                @c_2("id")
                val id: Long,
                @c_2("model_id")
                val modelId: Long,
                @c_2("model")
                val model: ModelResp,
                @c_2("fuel")
                val fuel: String,
                @c_2("image_url")
                val imageUrl: String?,
                @c_2("manufacturer_name")
                val manufacturerName: String?,
                @c_2("model_name")
                val modelName: String?,
                @c_2("sub_display_name")
                val detailName: String?,
                @c_2("model_year")
                val modelYear: String,
            ) {
                data class ModelResp(
                    @c_2("id")
                    val id: Long,
                    @c_2("name")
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

            /**
             * Null minPrice or maxPrice passes through unchanged, so a missing price bound stays
             * null in the domain item.
             */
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
         * Rankings keep the order they arrive in, with no sort by order or orderSeq. An empty list
         * maps to an empty list.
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
     * Tabs are mapped in received order, so an empty "tabs" array gives a CarRankingTab with no
     * tabs.
     */
    fun toDomain(): CarRankingTab {
        return CarRankingTab(
            tabs = tabs.map { it.toDomain() }
        )
    }
}
