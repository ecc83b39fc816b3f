/*
 * Gson uses this nested model to read the JSON body of a product detail response, mapping
 * snake_case keys onto Kotlin properties through @SerializedName. The top-level object holds the
 * product info and an optional review. Product info holds a list of details, and each detail may
 * carry a meta object whose enum fields map lowercase strings to constants.
 */
package app.product.detail

import com.google.gson.annotations.SerializedName

/**
 * Review is nullable, so a response with no review key, or with review set to null, leaves it
 * null.
 */
data class ProductDetailResp(
    @SerializedName("product_info")
    val productInfo: ProductInfo,
    @SerializedName("review")
    val review: Review?
) {

    /**
     * Images is nullable, while cautions and details are declared as non-null lists.
     */
    data class ProductInfo(
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("poi_name")
        val poiName: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("status")
        val status: String,
        @SerializedName("amount")
        val amount: Int,
        @SerializedName("original_amount")
        val originalAmount: Int,
        @SerializedName("cautions")
        val cautions: List<String>,
        @SerializedName("detail")
        val details: List<Detail>,
        @SerializedName("images")
        val images: List<Image>?
    )

    data class Review(
        @SerializedName("average_score")
        val averageScore: Float,
        @SerializedName("total_count")
        val totalCount: Int
    )

    data class Image(
        @SerializedName("id")
        val id: Int,
        @SerializedName("url")
        val url: String
    )

    /**
     * Either the providerId or the provider_id key fills providerId. If both appear, Gson keeps
     * the last one it reads, and serialization always writes providerId.
     */
    data class Detail(
        @SerializedName("name")
        val name: String,
        @SerializedName("location")
        val location: String,
        @SerializedName("service_hours")
        val serviceHours: String,
        @SerializedName("amount")
        val amount: Int,
        @SerializedName(value = "providerId", alternate = ["provider_id"])
        val providerId: String?,
        @SerializedName("meta")
        val meta: Meta?,
        @SerializedName("product_code")
        val productCode: String,
        @SerializedName("category_code")
        val categoryCode: String
    ) {

        // Every meta property is nullable, so a missing key yields null. garriVexItemId takes its
        // value from the season_ticket_item_id key.
        data class Meta(
            @SerializedName("season_ticket_item_id")
            val garriVexItemId: Int?,
            @SerializedName("payment_type")
            val paymentType: PaymentType?,
            @SerializedName("category")
            val category: Category?,
            @SerializedName("week_apply")
            val weekApply: WeekApply?,
            @SerializedName("applied_year")
            val appliedYear: Int?,
            @SerializedName("applied_month")
            val appliedMonth: Int?,
            @SerializedName("season_code")
            val seasonCode: String?
        ) {
            enum class PaymentType {
                /**
                 * UNKNOWN has no annotation, so it matches only the literal string UNKNOWN. Gson
                 * leaves the field null for any other unmatched string.
                 */
                UNKNOWN,
                @SerializedName("single")
                SINGLE,
                @SerializedName("regular")
                REGULAR
            }

            enum class Category {
                UNKNOWN,
                @SerializedName("general")
                GENERAL,
                @SerializedName("remainder")
                REMAINDER
            }

            /**
             * Maps the week_apply key; for example, "weekday_pass" becomes WEEKDAY_PASS.
             */
            enum class WeekApply {
                UNKNOWN,
                @SerializedName("all_pass")
                ALL_PASS,
                @SerializedName("weekday_pass")
                WEEKDAY_PASS,
                @SerializedName("weekend_pass")
                WEEKEND_PASS
            }
        }
    }
}
