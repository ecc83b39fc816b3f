package app.poi2

import app.download2.optStringOrNull
import org.json.JSONObject

/**
 * id reads as an empty string when missing; type and status may be null.
 */
class ChargerConnector(dic: JSONObject) {
// 커넥터 아이디
    val id = dic.optString("id")
// 커넥터 타입
    val type = dic.optStringOrNull("type")
// 커넥터 상태
    val status = dic.optStringOrNull("status")
}
