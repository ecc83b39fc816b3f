package app.poi2

import app.download2.optStringOrNull
import org.json.JSONObject

/**
 * Both counts default to 0 when absent, and availableSpace is not checked against totalSpace.
 * Every string field stays nullable.
 */
class ParkingLot2(
    dic: JSONObject,
) {
    /** 장소에 상응하는 주차장 ID. */
    val id: String? = dic.optStringOrNull("parking_lot_id")

    /** 장소의 전체 주차장 슬롯. */
    val totalSpace: Int = dic.optInt("total_space")

    /** 현재 사용 가능한 장소의 주차장 슬롯. */
    val availableSpace: Int = dic.optInt("available_space")

    /** (Optional) 요금 정보. */
    val chargeList: List<NameValue>?

    /** 요금 정보 외부 앱 실행 스킴. */
    val launchScheme: String? = dic.optStringOrNull("launch_scheme")

    /** 요금 정보 링크 URL. */
    val linkUrl: String? = dic.optStringOrNull("link_url")

    /** 요금 정보 외부 앱 실행 시 필요한 정보. */
    val title: String? = dic.optStringOrNull("title")

    /** 요금 정보 외부 앱 실행 시 필요한 정보. */
    val packageName: String? = dic.optStringOrNull("package_name")

    init {
        // chargeList is null without the key. Any non-object entry throws and aborts the whole
        // parking lot.
        this.chargeList = dic.optJSONArray("charge_list")?.let { arr ->
            buildList(capacity = arr.length()) {
                for (i in 0 until arr.length()) {
                    this += NameValue(arr.getJSONObject(i))
                }
            }
        }
    }
}
