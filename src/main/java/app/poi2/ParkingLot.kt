package app.poi2

import app.download2.optIntOrNull
import app.download2.optStringOrNull
import org.json.JSONObject

/**
 * chargeList is null, not empty, when "charge_list" is missing.
 */
class ParkingLot(dic: JSONObject) {
// 주차장 아이디
    val id = dic.optStringOrNull("parking_lot_id")
// 총 주차공간
    val totalSpace = dic.optIntOrNull("total_space")
// 이용가능한 주차공간
    val availableSpace = dic.optIntOrNull("available_space")
// 주차요금 정보
    val chargeList = dic.optJSONArray("charge_list")?.let { chargeList ->
        ArrayList<ChargeItem>(chargeList.length()).apply {
            for (idx in 0 until chargeList.length()) {
                // A non-object entry makes getJSONObject throw, failing this ParkingLot and any
                // PoiInfo that parses it.
                add(ChargeItem(chargeList.getJSONObject(idx)))
            }
        }
    }
// 딥링크 URL
    val launchScheme = dic.optStringOrNull("launch_scheme")
// 연결 URL
    val linkUrl = dic.optStringOrNull("link_url")
// 앱 이름
    val title = dic.optStringOrNull("title")
// 앱 패키지 명
    val packageName = dic.optStringOrNull("package_name")
}
