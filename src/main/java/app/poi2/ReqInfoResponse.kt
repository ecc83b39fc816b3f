package app.poi2

import org.json.JSONObject

/**
 * info is null when the response has no object under "info".
 */
class ReqInfoResponse(dic: JSONObject) {
// 요청한 아이디 값 전달
    val reqId = dic.optString("req_id")
// 세부 정보
    val info = dic.optJSONObject("info")?.let { Poi(it) }
}
