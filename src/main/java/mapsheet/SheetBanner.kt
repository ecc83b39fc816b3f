package mapsheet

/**
 * 지도 바텀 시트 배너
 */
sealed class SheetBanner {

    // 주차권 배너
    data class ParkingPassBanner(val desc: String): SheetBanner()

    // 주차장 판매 배너
    data class ParkingSaleBanner(val desc: String?, val actionLinkUrl: String?): SheetBanner()

    // 정보 배너
    data class InfoBanner(val desc: String): SheetBanner()
}
