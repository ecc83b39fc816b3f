/*
 * Removes timed-out requests from the front of connection.requested and fails each one's callback
 * with error C000. The scan goes in list order and stops at the first request that is 30 seconds
 * old or younger, so entries behind it are not checked even if they are older.
 */
package app.connection2

import app.car3.KNLogToTag
import app.error2.ErrorDetails
import app.json.diffSeconds
import java.util.Calendar
import java.util.Locale

class TimeoutChecker(val connection: ConnectionManager) {

    fun checkTimeouts() {
        // Read once, so every request is measured against the same moment.
        val curDate = Calendar.getInstance(Locale.getDefault())
        while (connection.requested.size > 0) {
            // Each entry pairs a request with an optional callback that receives an error and a
            // null result.
            val pair = connection.requested.first()
            // 30초가 지난 요청만 타임아웃 처리한다.
            if (curDate.diffSeconds(pair.first.timestamp!!) > 30f) {
                KNLogToTag("connection", "===> 커넥션 : 타임아웃(${pair.first.requestType}, ${pair.first.status})")
                // 콜백에 타임아웃 오류를 전달한다.
                pair.second?.invoke(ErrorDetails("C000", "Unknown Error"), null)
                // 타임아웃된 것을 지운다.
                connection.requested.removeAt(0)
                // Removing index 0 moves the next request to the front for the next pass.
                continue
            } else {
                break
            }
        }

    }
}
