package app.projection

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.flow.Flow

interface AutoProjectionController {
    fun isAutoConnectedFlow(): Flow<Boolean>
    fun isAutoConnected(): Boolean

    /**
     * Holds one of three states; NONE is the only value that names no screen such as LOGIN or
     * GPS_RESOLUTION.
     */
    var autoUseAppScreenState: AutoUseScreenState

    enum class AutoUseScreenState {
        NONE,
        LOGIN,
        GPS_RESOLUTION
    }

    fun moveAAProjectionScreen(context: Context)

    /**
     * 자동 최초 실행 여부 체크
     * 화면을 이동하였을 경우 true 아닐 경우 false
     */
    fun checkMoveAutoScreen(activity: Activity): Boolean

    fun isShowAvalilableProjectionScreen(screenName: String): Boolean

    /**
     * AA 연결 초기 알림 값을 따로 처리
     */
    suspend fun updateAutoConnected(
        isConnected: Boolean
    )
}
