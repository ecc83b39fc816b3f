package app.poi2

import org.json.JSONObject

/**
 * Reads the same keys in the same way as GuidePoint.
 */
class GuidePointInfo(dic: JSONObject) {
// 지점 이름
    val name = dic.optString("name")
// 경도
    val x = dic.optInt("x")
// 위도
    val y = dic.optInt("y")
// RPFLAG
    val rpFlag = dic.optString("rpflag")
}
