/*
 * Holds one connection request's codes and payload, plus a mutable status and optional timestamp.
 */
package app.connection

import java.util.Calendar

/**
 * 커넥션 요청
 */
class SendRequest(
    val requestCode: Int,   // 전송 코드
    val requestType: String,
    val responseType: String,
    val data: String,
) {
    var status: Int = 0
    var timestamp: Calendar? = null
}
