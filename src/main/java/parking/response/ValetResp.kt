/*
 * Holds a valet parking response as immutable data that Gson fills from JSON. The top level
 * carries the price and service-hour fields plus a list of drop-off points. Each drop-off can
 * carry images and one pick-up entry, and pick-ups use the same image type. No logic runs here:
 * values only arrive through deserialization.
 */
package parking.response

import com.google.gson.annotations.SerializedName

/**
 * Several property names differ from their JSON keys. Renaming a property is harmless, but editing
 * a SerializedName string breaks the mapping. Service times stay unparsed strings.
 */
data class ValetResp(
    @SerializedName("detailLocation") // 발렛 파킹 주차위치
    val location: String?,
    @SerializedName("basePrice") // 기본가격
    val basicPrice: Int,
    @SerializedName("baseTimeMinutes") // 기본시간단위(분)
    val basicPriceTime: Int,
    @SerializedName("is_parking_price") // (추가 , 소화) 유/무
    val isParkingPrice: Boolean,
    @SerializedName("additionalTimeMinutes") // (소화) 단위 (분)
    val extraTimeUnit: Int?,
    @SerializedName("additionalPrice") // (소화) 가격
    val extraPrice: Int?,
    @SerializedName("weekdayStartTime") // 발렛서비스 평일 시작시간
    val weekdayStartTime: String,
    @SerializedName("weekdayEndTime")
    val weekdayEndTime: String,
    @SerializedName("saturdayStartTime") // 발렛서비스 토요일 시작시간
    val saturdayStartTime: String,
    @SerializedName("saturdayEndTime")
    val saturdayEndTime: String,
    @SerializedName("holidayStartTime") // 발렛서비스 공휴일 시작시간
    val holidayStartTime: String,
    @SerializedName("holidayEndTime")
    val holidayEndTime: String,
    @SerializedName("dropOffs")
    val dropOffs: List<DropOff>?,
) {
    /**
     * Uses the same detailLocation key as the top level, but the value belongs to this drop-off.
     */
    data class DropOff(
        @SerializedName("detailLocation")  //주차위치 설명
        val detailLocation: String,
        @SerializedName("images")
        val images: List<ImageMeta>?,
        @SerializedName("pickUp")
        val pickUp: PickUp?,
    ) {
        /**
         * Both drop-offs and pick-ups use this type. Its type is free text with no fixed value set
         * defined here.
         */
        data class ImageMeta(
            @SerializedName("url") //이미지url
            val url: String,
            @SerializedName("type")
            val type: String
        )

        /**
         * Declared inside DropOff, so each drop-off holds at most one pick-up.
         */
        data class PickUp(
            @SerializedName("name")
            val name: String,
            @SerializedName("images")
            val images: List<ImageMeta>?,
        )
    }
}
