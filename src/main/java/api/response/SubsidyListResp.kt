package api.response

import app.lanrenia.BrivaVikSubsidyList
import com.google.gson.annotations.SerializedName

data class SubsidyListResp(
    @SerializedName("contents") val contents: List<CarModelResp>,
    @SerializedName("page") val page: Int,
    @SerializedName("pages") val totalPage: Int,
    @SerializedName("last") val lastPage: Int,
    @SerializedName("items") val itemCount: Int
) {
    /**
     * Converts each entry of contents and passes the paging values by position, so their order
     * must match the BrivaVikSubsidyList constructor.
     */
    fun toDomain(): BrivaVikSubsidyList {
        return BrivaVikSubsidyList(
            contents.map { it.toDomain() },
            page,
            totalPage,
            lastPage,
            itemCount
        )
    }

    data class CarModelResp(
        @SerializedName("carType") val carType: String,
        @SerializedName("subsidyBrand") val brand: BrandResp,
        @SerializedName("name") val name: String,
        @SerializedName("minPrice") val minPrice: Int,
        @SerializedName("maxPrice") val maxPrice: Int,
        @SerializedName("originalPath") val imageUrl: String?,
        @SerializedName("isSubsidySupported") val isSubsidySupported: Boolean,
        @SerializedName("webViewUrl") val webViewUrl: String
    ) {
        /**
         * Arguments are positional, so reordering fields here or in CarModel silently swaps
         * values; nullable imageUrl passes through unchanged.
         */
        fun toDomain(): BrivaVikSubsidyList.CarModel {
            return BrivaVikSubsidyList.CarModel(
                carType,
                BrivaVikSubsidyList.CarModel.Brand(
                    brand.id,
                    brand.desc,
                    brand.imageUrl
                ),
                name,
                minPrice,
                maxPrice,
                imageUrl,
                isSubsidySupported,
                webViewUrl
            )
        }

        /**
         * JSON "description" is read into desc and "url" into imageUrl.
         */
        data class BrandResp(
            @SerializedName("id") val id: Long,
            @SerializedName("description") val desc: String,
            @SerializedName("url") val imageUrl: String?
        )
    }
}
