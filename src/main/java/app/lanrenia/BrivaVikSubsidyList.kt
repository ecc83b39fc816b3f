/*
 * Holds one page of car models, each with a price range, a brand and a subsidy flag, plus paging
 * counters; all fields are immutable values.
 */
package app.lanrenia

data class BrivaVikSubsidyList(
    val contents: List<CarModel>,
    val page: Int,
    val totalPage: Int,
    val lastPage: Int,
    val itemCount: Int,
){
    data class CarModel(
        val carType: String,
        val brand: Brand,
        val name: String,
        val minPrice: Int,
        val maxPrice: Int,
        val imageUrl: String?,
        val isSubsidySupported: Boolean,
        val webViewUrl: String,
    ){
        /**
         * The brand imageUrl is nullable, as in CarModel, so a missing image is an allowed value.
         */
        data class Brand(
            val id: Long,
            val desc: String,
            val imageUrl: String?,

        )
    }
}
