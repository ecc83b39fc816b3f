package app.poi2

import app.download2.optBooleanOrNull
import app.download2.optStringOrNull
import org.json.JSONObject

class PlaceType(
    dic: JSONObject,
) {
    /** 장소 영업 시간 정보. */
    val openHour: String? = dic.optStringOrNull("open_hour")

    /** 마지막 주문 정보. */
    val lastOrder: String? = dic.optStringOrNull("last_order")

    /** 휴게 시간 정보. */
    val breakTime: String? = dic.optStringOrNull("break_time")

    /** 현재 방문하려는 시간이 휴게시간 인지 여부. */
    val isBreakTime: Boolean? = dic.optBooleanOrNull("is_break_time")

    /** 공휴일 정보. */
    val holiday: String? = dic.optStringOrNull("holiday")

    /** 오늘이 공휴일 인지 여부. */
    val isHoliday: Boolean? = dic.optBooleanOrNull("is_holiday")

    /** (전기차 충전소)급속 충전 여부. */
    val isFastCharger: Boolean

    /** (전기차 충전소) 커넥터 타입 정보. */
    val chargerConnector: List<ChargerConnector>?

    /** (전기차 충전소) 커넥터 리스트 정보 */
    val connectorList: List<String>?

    init {
        // Null without the key. One non-object entry throws and fails the whole PlaceType.
        this.chargerConnector = dic.optJSONArray("charger_connector")?.let { arr ->
            buildList(capacity = arr.length()) {
                for (i in 0 until arr.length()) {
                    this += ChargerConnector(arr.getJSONObject(i))
                }
            }
        }
        // Unlike isBreakTime and isHoliday, this flag is never null. A missing key reads as false,
        // so places that are not chargers report false.
        this.isFastCharger = dic.optBoolean("is_fast_charger", false)
        this.connectorList = dic.optJSONArray("connector_list")?.let { arr ->
            buildList(capacity = arr.length()) {
                for (i in 0 until arr.length()) {
                    // A non-string element is turned into its text form rather than dropped, so
                    // the list keeps the array's length.
                    this += arr.optString(i)
                }
            }
        }
    }
}
