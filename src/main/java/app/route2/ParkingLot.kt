/*
 * Bundles a parking lot's id, space counts, charges and app-launch details; defaults allow partial
 * construction, and only the id and charge list are non-null.
 */
package app.route2

/**
 * 주차장 정보 (요금 목록, 앱 실행 정보 포함)
 */
data class ParkingLot(
    val parkingLotId: String = "",
    val totalSpace: Int? = null,
    val availableSpace: Int? = null,
    val chargeList: List<PriceInfo> = listOf(),
    val launchScheme: String? = null,
    val linkUrl: String? = null,
    val title: String? = null,
    val packageName: String? = null,
) {
    /**
     * Prints under the label NPParkingLot while still listing every property; charges appear
     * through the list's own toString.
     */
    override fun toString(): String {
        return "NPParkingLot(" +
                "parkingLotId=$parkingLotId, " +
                "totalSpace=$totalSpace, " +
                "availableSpace=$availableSpace, " +
                "chargeList=$chargeList, " +
                "launchScheme=$launchScheme, " +
                "linkUrl=$linkUrl, " +
                "title=$title, " +
                "packageName=$packageName)"
    }
}
