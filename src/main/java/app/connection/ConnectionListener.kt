package app.connection

import app.connection2.ConnectionManager

/**
 * 커넥션 요청 후 결과 리스너
 */
interface ConnectionListener {
    /**
     * Carries the result code and raw payload for the request named by tag.
     */
    fun connection(session: ConnectionManager, tag: String, result: Int, data: ByteArray)
}
