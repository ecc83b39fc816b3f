package app.poi2

import org.json.JSONObject

/**
 * Missing keys read as an empty string or 0, never null.
 */
class GuidePoint(dic: JSONObject) {
// 지점 이름
    val name = dic.optString("name")
// 경도
    val x = dic.optInt("x")
// 위도
    val y = dic.optInt("y")
// RPFLAG
    val rpFlag = dic.optString("rpflag")
}
