package app.operating

/**
 * Only location, the extra-fee fields and dropOffs may be null; the base price, its minutes, the
 * parking flag and operatingTime are always present.
 */
data class ValetInfo(
    val location: String?, // 발렛주차 가능 지역
    val basicPrice: Int, // 주차료
    val basicPriceMinute: Int, // 주차 시간 (단위 분)
    val isParkingPrice: Boolean, // 일반주차 포함 여부
    val extraUnitMinute: Int?, // 발렛 요금 추가 단위 시간(단위 분)
    val extraPrice: Int?, // 발렛 요금 추가 단위 요금
    val operatingTime: OperatingTimeInfo, // 운영 시간
    val dropOffs: List<DropOff>? // 발렛 경로 정보
) {
    /**
     * pickUp is null when the drop-off has no pick-up point.
     */
    data class DropOff(
        val detailLocation: String, // 맡기는 주차장 위치
        val images: List<ImageMeta>?,
        val pickUp: PickUp?
    ) {
        data class PickUp(
            val name: String, // 찾는 주차장 위치
            val images: List<ImageMeta>?
        )

        data class ImageMeta(
            val url: String, // 이미지 Url
            val type: ImageType // 이미지 타입
        ) {
            enum class ImageType {
                MAP, // 경로 지도
                SIGHT, // 주차장 사진
                /**
                 * Any image that is neither a route map nor a lot photo.
                 */
                UNKNOWN;
            }
        }
    }
}
