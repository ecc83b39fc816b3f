/*
 * Handles the auth reply: on success it marks the session authenticated, starts location sending
 * and replays the session's suspended requests; on refusal it stops the session.
 */
package app.connection

import app.car3.KNLog
import app.car3.KNLogToTag
import app.connection2.ConnectionManager
import app.download2.ByteReader
import app.download2.ConnectionRunner
import app.error2.ErrorDetails

/**
 * 인증(res_auth) 응답 처리시 사용
 */
class AuthResponseHandler(
    private val session: ConnectionManager
) : (ErrorDetails?, SendResponse?) -> Unit {
    override fun invoke(resultError: ErrorDetails?, resultResponse: SendResponse?) {
        onAuthResult(resultError, resultResponse)
    }

    fun onAuthResult(resultError: ErrorDetails?, resultResponse: SendResponse?) {
        val data = resultResponse?.data
        // An error or a reply without data is ignored, so the session is neither stopped nor
        // authenticated.
        if (resultError == null && data != null) {
            val reader = ByteReader(data)
            val result = reader.readBoolean()
            // The boolean must be read before the string to follow the byte order of the reply;
            // the string is only logged.
            KNLogToTag("connection", "===> 커넥션(res_auth) : $result, ${reader.readByteString()}")
            if (result) {
                session.authenticated = true
                session.startSendLocation()
                session.suspended.forEach { (key, handler) ->
                    KNLog("===> 커넥션 : suspended send")
                    session.sendRequest(key, handler)
                }
                // The clear runs as a separate operation, after the replay loop has gone through
                // every suspended entry.
                ConnectionRunner.runOperation {
                    session.suspended.clear()
                }
            } else {
                session.stop()
            }
        }
    }
}
