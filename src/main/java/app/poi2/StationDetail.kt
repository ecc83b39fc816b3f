/*
 * Parses a place's opening details and connector data from one JSON object. The hours fields are
 * nullable strings, the break and holiday flags default to false, and there are two optional
 * lists.
 */
package app.poi2

import app.download2.optStringOrNull
import org.json.JSONObject

class StationDetail(dic: JSONObject) {
// 브레이크타임
    val breakTime = dic.optStringOrNull("break_time")
// 휴일
    val holiday = dic.optStringOrNull("holiday")
// 브레이크 타임 여부
    val isBreakTime = dic.optBoolean("is_break_time", false)
// 휴일 여부
    val isHoliday = dic.optBoolean("is_holiday", false)
// 마지막 주문 시간
    val lastOrder = dic.optStringOrNull("last_order")
// 영업시간
    val openHour = dic.optStringOrNull("open_hour")
// 충전소 커넥터 정보
    val chargerConnector = dic.optJSONArray("charger_connector")?.let { chargerConnector ->
        ArrayList<ChargerConnector>(chargerConnector.length()).apply {
            // getJSONObject throws on a non-object entry, so one bad connector fails the whole
            // parse.
            for (idx in 0 until chargerConnector.length()) {
                add(ChargerConnector(chargerConnector.getJSONObject(idx)))
            }
        }
    }
// 커넥터 리스트
    val connectorList = dic.optJSONArray("connector_list")?.let { connectorList ->
        ArrayList<String>(connectorList.length()). apply {
            // Unlike the connector objects above, each entry is read with optString, so no entry
            // throws.
            for (idx in 0 until connectorList.length()) {
                add(connectorList.optString(idx))
            }
        }
    }
// 빠른 충전 가능 여부
    val isFastCharger = dic.optBoolean("is_fast_charger", false)
}
