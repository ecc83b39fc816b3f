package app.poi2

import app.download2.optStringOrNull
import app.error2.Poi as PoiLocation
import org.json.JSONObject

/**
 * Built from one place object of a JSON response. Absent keys never throw here, but a non-object
 * entry in guide_list does.
 */
class Poi(
    dic: JSONObject,
) {
    /** 장소 고유 번호. */
    val poiId: String

    /** 장소 이름. */
    val name: String

    /** 장소 X 좌표. */
    val x: Int

    /** 장소 Y 좌표. */
    val y: Int

    /** 장소의 주소. */
    val addr: String?

    /** (optional) 장소의 도로명 주소. */
    val rnaddr: String?

    /** (optional) 장소 연락처. */
    val tel: String?

    /** (가능한 경우) Place URL. */
    val placeUrl: String?

    /** (Optional) 모든 진입점 정보. */
    val guideList: List<GuidePointInfo>?

    /** (Optional) Oil price. */
    val oilPrice: OilPrice2?

    /** Full category code. */
    val fullCCodeList: List<Int>?

    /** Category for display. */
    val cateDisp: String

    /** Category 타입에 대한 옵션 심볼 이름. */
    val symbol: String?

    /** Parking lot for display. */
    val parkingLot: ParkingLot2?

    /** Place type. */
    val placeType: PlaceType?

    /** Distance. */
    var distance: Int

    init {
        // Missing string keys read as empty and missing numbers as 0, so a place without "x" or
        // "y" sits at 0.
        this.poiId = dic.optString("poi_id")
        this.name = dic.optString("name")
        this.x = dic.optInt("x")
        this.y = dic.optInt("y")
        this.addr = dic.optStringOrNull("addr")
        this.rnaddr = dic.optStringOrNull("rn_addr")
        this.tel = dic.optStringOrNull("tel")
        this.placeUrl = dic.optStringOrNull("place_url")
        // Null when the key is absent and empty when the array is empty. A non-object element
        // throws JSONException and fails the whole Poi.
        this.guideList = dic.optJSONArray("guide_list")?.let { arr ->
            buildList(capacity = arr.length()) {
                for (i in 0 until arr.length()) {
                    this += GuidePointInfo(arr.getJSONObject(i))
                }
            }
        }
        this.oilPrice = dic.optJSONObject("oil_price")?.let { OilPrice2(it) }
        this.fullCCodeList = dic.optJSONArray("full_ccode")?.let { arr ->
            buildList(capacity = arr.length()) {
                for (i in 0 until arr.length()) {
                    // A non-numeric code becomes 0 rather than being skipped, so positions stay
                    // aligned with the source array.
                    this += arr.optInt(i)
                }
            }
        }
        this.cateDisp = dic.optString("cate_disp")
        this.symbol = dic.optStringOrNull("symbol")
        this.parkingLot = dic.optJSONObject("parking_lot")?.let { ParkingLot2(it) }
        this.placeType = dic.optJSONObject("place_type")?.let { PlaceType(it) }
        this.distance = dic.optInt("distance")
    }

    /**
     * The road-name address wins over the plain address. E.g. x = 100 with a first entrance at x =
     * 120 gives a location at 120. Without guide_list, rpFlag is null.
     */
    fun toKNPOI(): PoiLocation {
        // The first entrance, if any, takes precedence over the place's own coordinates
        val entrance = guideList?.firstOrNull()
        return PoiLocation(
            aName = name,
            aX = entrance?.x ?: x,
            aY = entrance?.y ?: y,
            aAddress = rnaddr ?: addr,
            aPoiId = poiId,
            aRpFlag = entrance?.rpFlag,
        )
    }
}
