/*
 * Models a ranking tab with its car entries and builds each entry's display strings once, at
 * construction, from nullable name and price fields.
 */
package app.carinsurance

import java.text.DecimalFormat

data class LanreNiaRankingGroupItem(
    val id: Long,
    val tabName: String,
    val isSelected: Boolean,
    val items: List<LanreNiaRankingItem>,
    val isExpand: Boolean
) {
    data class LanreNiaRankingItem(
        val id: Long,
        val rank: Int,
        val modelId: Long,
        val modelName: String?,
        val modelTrimName: String?,
        val manufacturerName: String?,
        val imageUrl: String?,
        val carMinPrice: Int?,
        val carMaxPrice: Int?,
        val webViewUrl: String,
        val isShowElectroSubsidy: Boolean
    ) {
        /**
         * A space follows the manufacturer only when one is present, and modelName is chosen
         * before modelTrimName, so null "A", null modelName and "B" give "A B".
         */
        val displayModelName: String = "${manufacturerName?.let { "$it " } ?: ""}${modelName ?: modelTrimName ?: ""}"
        private val priceFormat = DecimalFormat()
        /**
         * One price, or equal prices, shows a single value, and two different prices show a range,
         * so 3000 and 4500 give "3,000~4,500만원" in a comma-grouping locale.
         */
        val displayCarPrice = when {
            carMinPrice != null && carMaxPrice == null -> "${priceFormat.format(carMinPrice)}만원"
            carMinPrice == null && carMaxPrice != null -> "${priceFormat.format(carMaxPrice)}만원"
            carMinPrice != null && carMaxPrice != null && carMinPrice == carMaxPrice -> "${priceFormat.format(carMinPrice)}만원"
            carMinPrice != null && carMaxPrice != null && carMinPrice != carMaxPrice -> "${priceFormat.format(carMinPrice)}~${priceFormat.format(carMaxPrice)}만원"
            else -> "가격정보없음"
        }
        // Prices are given in units of 10,000 won; this value shows them in won.
        val tiaraCarPrice = when {
            carMinPrice == null && carMaxPrice == null -> "-"
            // The Long multiplier widens the product before multiplying, so 3000 yields 30,000,000
            // without Int overflow.
            carMinPrice != null && carMaxPrice == null -> priceFormat.format(carMinPrice * 10_000L)
            carMinPrice == null && carMaxPrice != null -> priceFormat.format(carMaxPrice * 10_000L)
            carMinPrice != null && carMaxPrice != null && carMinPrice == carMaxPrice -> priceFormat.format(carMinPrice * 10_000L)
            carMinPrice != null && carMaxPrice != null && carMinPrice != carMaxPrice -> priceFormat.format(carMinPrice * 10_000L) + "~" + priceFormat.format(
                carMaxPrice * 10_000L
            )
            else -> "-"
        }
    }
}
