/*
 * Maps a Gson-read response whose products sit under result and then payload. Each query walks
 * that chain with safe calls, so a missing result or payload reads as having no products.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.kakao.i.util.StringUtils
import com.google.gson.annotations.SerializedName

@Keep
data class MelonProductsResult(

        @SerializedName("result")
        var result: Result? = null

) : ApiResult() {

    /**
     * Returns null, not an empty list, when result or payload is missing.
     */
    fun getProducts(): List<Product>? {

        return result?.payload?.products
    }

    /**
     * Stops at the first product whose isAvailable is true; both an absent list and an empty list
     * give false.
     */
    fun hasAnyAvailableProduct(): Boolean {
        result?.payload?.products?.let {
            return it.any { it.isAvailable() }
        }
        return false
    }

    fun hasAnyProduct(): Boolean {
        // A null result or payload falls back to false through the elvis operator.
        return result?.payload?.products?.isNotEmpty() ?: false
    }

    data class Result(
            @SerializedName("messageid")
            var messageId: String? = null,
            @SerializedName("timestamp")
            var timestamp: String? = null,
            @SerializedName("payload")
            var payload: Payload? = null
    )

    data class Payload(
            @SerializedName("products")
            var products: List<Product>
    )

    data class Product(
            /* 구매번호 */
            @SerializedName("buyNo")
            var buyNo: String? = null,
            /* 상품명 */
            @SerializedName("prodName")
            var prodName: String? = null,
            /*구매 시작일*/
            @SerializedName("validStartDate")
            var validStartDate: String? = null,
            /*구매 만료일*/
            @SerializedName("validEndDate")
            var validEndDate: String? = null,
            /* 연동 가능 여부 ("Y" 이면 가능) */
            @SerializedName("availablePocYn")
            var availablePocYn: String? = null
    ) {
        /**
         * Only the flag's comparison with "Y" decides availability; the start and end dates play
         * no part.
         */
        fun isAvailable(): Boolean {
            return StringUtils.equals("Y", availablePocYn)
        }
    }
}
