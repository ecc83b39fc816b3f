package app.route2

import app.guide.model.ConnectionType

/**
 * 차량 연결 설정 정보
 */
data class Connection2(
    val connectionType: ConnectionType,
    val transId: String,
    val isConnected: Boolean
) {

}
