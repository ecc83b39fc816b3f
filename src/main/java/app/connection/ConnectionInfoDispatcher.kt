/*
 * Applies the connection server info reply to the session on ConnectionRunner, then reports the
 * outcome to the optional callback. A true connect flag loads the key, host, port, interval and a
 * road type bitmask, while false clears them all. Both cases count as success. Only an incoming
 * error, or a reply without conn_server_info, reaches the callback as an error.
 */
package app.connection

import app.car3.KNLogToTag
import app.connection2.ConnectionManager
import app.download2.ConnectionRunner
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.json.decodeUrlSafe
import app.json.parseJsonObject

/**
 * 커넥션 정보 디스패처
 */
class ConnectionInfoDispatcher(
    private val session: ConnectionManager,
    private val callback: ((ErrorDetails?) -> Unit)?,
) : (ByteArray?, ErrorDetails?) -> Unit {

    override fun invoke(resp: ByteArray?, resultError: ErrorDetails?) {
        ConnectionRunner.runOperation {
            if (resultError != null) {
                callback?.invoke(resultError)
            } else {
                // 로그에는 암호화 키를 남기지 않음
                val logJson = resp?.parseJsonObject()
                logJson?.optJSONObject("conn_server_info")?.remove("cipher_key")
                KNLogToTag("connection", "==> 커넥션 : 인포요청 $logJson")
                // The reply is parsed again because the logged copy had cipher_key removed.
                val data = resp?.parseJsonObject()?.optJSONObject("conn_server_info")
                if (data != null) {
                    if (data.optBoolean("connect", false)) {
                        val keyText = data.optString("cipher_key")
                        // The cipher key arrives as URL-safe encoded text and is stored decoded.
                        session.key = keyText.decodeUrlSafe()
                        session.host = data.optString("host")
                        session.port = data.optInt("port")
                        session.sendInterval = data.optInt("interval").toLong()
                        val roads = data.optJSONArray("road_list")
                        // The mask is reset first, and each road_list entry sets its bit. For
                        // example, roads 1 and 3 give 0x2 or 0x8 = 0xA.
                        session.roadTypeMask = 0
                        if (roads != null) for (i in 0 until roads.length()) {
                            val road = roads.getInt(i)
                            if (road < 0) {
                                // A negative road number sets the low 16 bits at once, e.g. [2,
                                // -1] gives 0xFFFF; later entries still OR their bits onto it.
                                session.roadTypeMask = 0xFFFF
                            } else {
                                session.roadTypeMask = session.roadTypeMask or (1 shl road)
                            }
                        }
                    } else {
                        session.key = null
                        session.host = null
                        session.port = 0
                        session.sendInterval = 0
                        session.roadTypeMask = 0
                    }
                    // Reached for both branches, so a reply with connect false still reports
                    // success.
                    callback?.invoke(null)
                } else {
                    callback?.invoke(ErrorFactory.error())
                }
            }
        }
    }
}
