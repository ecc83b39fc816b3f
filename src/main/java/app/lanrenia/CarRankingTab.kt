/*
 * Nested immutable data classes hold car ranking tabs, each tab's ranked entries, and each entry's
 * model trim and model, with value equality from the data class constructors.
 */
package app.lanrenia

data class CarRankingTab(
    val tabs: List<RankingTabDetail>
) {
    data class RankingTabDetail(
        val exposureFrom: String,
        val exposureTo: String,
        val id: Long,
        val name: String,
        val order: Int,
        val rankings: List<RankingItem>,
        val type: String
    ) {
        /**
         * Both price bounds are nullable, so code reading an entry must handle a missing minimum
         * or maximum.
         */
        data class RankingItem(
            val id: Long,
            val modelTrim: ModelTrim,
            val orderSeq: Int,
            val minPrice: Int?,
            val maxPrice: Int?,
            val landingUrl: String
        ) {
            /**
             * Only the image URL and the three name fields may be null; fuel and model year are
             * non-null.
             */
            data class ModelTrim(
                val id: Long,
                val modelId: Long,
                val model: Model,
                val fuel: String,
                val imageUrl: String?,
                val manufacturerName: String?,
                val modelName: String?,
                val detailName: String?,
                val modelYear: String
            ) {
                /**
                 * The model name is nullable, unlike the tab name.
                 */
                data class Model(
                    val id: Long,
                    val name: String?
                )
            }
        }
    }
}
