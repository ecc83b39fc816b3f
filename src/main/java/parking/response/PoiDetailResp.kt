package parking.response

import app.coupon.VerticalCouponResp
import com.google.gson.annotations.SerializedName

/**
 * Holds a place's detail as Gson reads it from JSON, where each property takes the value of the
 * key in its SerializedName, not its own name; for example "confirm_id" fills cid and "name" fills
 * poiName.
 */
data class PoiDetailResp(
    @SerializedName("coord_system")val coordSystem: String,
    @SerializedName("confirm_id")val cid: String?,
    @SerializedName("x")val x: Int,
    @SerializedName("y")val y: Int,
    @SerializedName("name")val poiName: String,
    @SerializedName("addr")val address: String?,
    @SerializedName("rn_addr")val roadAddress: String?,
    @SerializedName("desc1")val desc: String?,
    @SerializedName("single_prices")val singlePrices: List<SinglePrice>?,
    @SerializedName("product_prices")val productPrices: List<ProductPrice>?,
    @SerializedName("place_meta")val placeMeta: PlaceMeta?,
    @SerializedName("coupons")val couponGroup: CouponGroup?,
) {

    /**
     * Coupon lists keyed by the same three codes as PlaceMeta and VerticalType (PARKING, VALET,
     * CAR_ELECTRO); a key missing from the JSON leaves its list null.
     */
    data class CouponGroup(
        @SerializedName("PARKING")val parkingCoupons: List<VerticalCouponResp>?,
        @SerializedName("VALET")val valetCoupons: List<VerticalCouponResp>?,
        @SerializedName("CAR_ELECTRO")val electroCoupons: List<VerticalCouponResp>?,
    )

    data class PlaceMeta(
        @SerializedName("PARKING")val parking: ParkingResp?,
        @SerializedName("VALET")val valet: ValetResp?,
        @SerializedName("CAR_ELECTRO")val electro: ElectroResp?,
    )

    /**
     * The JSON key "amount" fills price and "original_amount" fills originalPrice, both nullable
     * whole numbers.
     */
    data class ProductPrice(
        @SerializedName("product_id")val productId: String?,
        @SerializedName("vertical_code")val verticalCode: String?,
        @SerializedName("product_name")val name: String?,
        @SerializedName("amount")val price: Int?,
        @SerializedName("original_amount")val originalPrice: Int?,
        @SerializedName("status")val status: String?,
        @SerializedName("desc")val desc: String?,
        @SerializedName("tags")val tags: List<String>?,
        @SerializedName("linked_verticals")val linkedVerticals: List<String>?,
        @SerializedName("meta")val meta: ProductMeta?
    ) {
        /**
         * The JSON key "is_season" fills isGarriVex, which stays null when the key is absent.
         */
        data class ProductMeta(
            @SerializedName("is_season")val isGarriVex: Boolean?
        )
    }


    /**
     * The vertical_code string is read into VerticalType, while price is kept as a raw string.
     */
    data class SinglePrice(
        @SerializedName("vertical_code")val verticalCode: VerticalType?,
        @SerializedName("price")val priceStr: String?
    )

    /**
     * Constants are matched by their SerializedName values, so the JSON text "CAR_ELECTRO" becomes
     * ELECTRO.
     */
    enum class VerticalType {
        @SerializedName("PARKING") PARKING,
        @SerializedName("VALET") VALET,
        @SerializedName("CAR_ELECTRO") ELECTRO,
    }
}
