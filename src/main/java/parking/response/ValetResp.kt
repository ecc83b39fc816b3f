package parking.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Base price and time unit are non-null, but the extra unit and price may be null, so callers must
 * handle their absence. Service hours stay unparsed strings.
 */
data class ValetResp(
    @c_2("detailLocation") // 발렛 파킹 주차위치
    val location: String?,
    @c_2("basePrice") // 기본가격
    val basicPrice: Int,
    @c_2("baseTimeMinutes") // 기본시간단위(분)
    val basicPriceTime: Int,
    @c_2("is_parking_price") // (추가 , 소화) 유/무
    val isParkingPrice: Boolean,
    @c_2("additionalTimeMinutes") // (소화) 단위 (분)
    val extraTimeUnit: Int?,
    @c_2("additionalPrice") // (소화) 가격
    val extraPrice: Int?,
    @c_2("weekdayStartTime") // 발렛서비스 평일 시작시간
    val weekdayStartTime: String,
    @c_2("weekdayEndTime")
    val weekdayEndTime: String,
    @c_2("saturdayStartTime") // 발렛서비스 토요일 시작시간
    val saturdayStartTime: String,
    @c_2("saturdayEndTime")
    val saturdayEndTime: String,
    @c_2("holidayStartTime") // 발렛서비스 공휴일 시작시간
    val holidayStartTime: String,
    @c_2("holidayEndTime")
    val holidayEndTime: String,
    @c_2("dropOffs")
    val dropOffs: List<DropOff>?,
) {
    /**
     * Only detailLocation is required; a null images or pickUp is distinct from an empty list.
     */
    data class DropOff(
        @c_2("detailLocation")  //주차위치 설명
        val detailLocation: String,
        @c_2("images")
        val images: List<ImageMeta>?,
        @c_2("pickUp")
        val pickUp: PickUp?,
    ) {
        data class ImageMeta(
            @c_2("url") //이미지url
            val url: String,
            @c_2("type")
            val type: String
        )

        /**
         * Shares ImageMeta with DropOff, so changing it affects both.
         */
        data class PickUp(
            @c_2("name")
            val name: String,
            @c_2("images")
            val images: List<ImageMeta>?,
        )
    }
}
