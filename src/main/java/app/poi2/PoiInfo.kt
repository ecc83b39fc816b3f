package app.poi2

import app.error2.Poi
import org.json.JSONObject

class PoiInfo(dic: JSONObject) {
    val poiId = dic.optString("poi_id") // 장소 지점 별 유일한 아이디값
    val name = dic.optString("name") // poi 지점명
    val x = dic.optInt("x") // 경도
    val y = dic.optInt("y") // 위도
    val addr = dic.optString("addr") // 지번 주소
    val rnaddr = dic.optString("rn_addr") // 도로명 주소
    val tel = dic.optString("tel") // 전화번호
    val placeUrl = dic.optString("place_url") // 장소 url
    /**
     * Null when "guide_list" is missing or not an array; a non-object entry makes getJSONObject
     * throw and fails the whole PoiInfo.
     */
    val guideList = dic.optJSONArray("guide_list")?. let { guideList ->
        ArrayList<GuidePoint>(guideList.length()). apply {
            for (idx in 0 until guideList.length()) {
                add(GuidePoint(guideList.getJSONObject(idx)))
            }
        }
    } // guidePoint(목적지 진입 포인트) 정보
    val oilPrice = dic.optJSONObject("oil_price")?.let { OilPrice(it) } // OilPrice(유가)
    val fullCCodeList = dic.optJSONArray("full_ccode") ?. let { jsonFullCcode ->
        ArrayList<Int>(jsonFullCcode.length()).apply {
            for (idx in 0 until jsonFullCcode.length()) {
                // Non-numeric entries become 0 through optInt.
                add(jsonFullCcode.optInt(idx))
            }
        }
    } // 상세정보 코드
    val cateDisp = dic.optString("cate_disp") // 카테고리
    val symbol = dic.optString("symbol")
    val regCount = dic.optInt("reg_count") // 이 장소로 등록된 사진, 리뷰 개수
    val addition = dic.optString("addition")
    val imageUrl = dic.optString("image_url") // 대표 이미지
    val simpleAddr = dic.optString("simple_addr") // 최상위 지번 주소
    val simpleRnaddr = dic.optString("simple_rn_addr") // 최상위 도로명 주소
    val parkingLot = dic.optJSONObject("parking_lot")?.let { ParkingLot(it) } // 해당 장소에 대한 주차장 정보
    val placeType = dic.optJSONObject("place_type")?.let { StationDetail(it) } // 장소 상세 정보
    /**
     * A var, so the distance can be overwritten after parsing; a missing value reads as 0.
     */
    var distance = dic.optInt("distance") // 거리 m

    fun toKNPOI(): Poi {
        // 첫 번째 진입 포인트가 있으면 그 좌표를 사용
        val gp = guideList?.firstOrNull()
        // A present guide point wins even if its x or y read as 0, since optInt never returns
        // null.
        val x = gp?.x ?: x
        val y = gp?.y ?: y
        val addr = if (rnaddr.isNotEmpty()) rnaddr else addr
        // Null only when there is no guide point.
        val rpFlag = gp?.rpFlag
        return Poi(name, x, y, addr, poiId, rpFlag)
    }
}
