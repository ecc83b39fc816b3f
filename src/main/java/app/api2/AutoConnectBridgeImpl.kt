/*
 * An inert AutoProjectionController that AutoConnectBridgeFactory builds when
 * BuildFlags.AUTO_BUILD is false. Every query returns false, the screen state starts at NONE, and
 * no method changes any state.
 */
package app.api2

import android.app.Activity
import android.content.Context
import app.projection.AutoProjectionController
import app.projection.AutoProjectionController.AutoUseScreenState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class AutoConnectBridgeImpl : AutoProjectionController {

    // autoUseAppScreenState 변수를 바로 초기화
    override var autoUseAppScreenState: AutoUseScreenState = AutoUseScreenState.NONE // 기본값으로 초기화

    /**
     * Nothing ever emits here and there is no replay, so collectors of isAutoConnectedFlow wait
     * without receiving a value.
     */
    private val autoConnectedFlow = MutableSharedFlow<Boolean>()

    override fun isAutoConnectedFlow(): Flow<Boolean> {
        return autoConnectedFlow
    }

    /**
     * Ignores the update, so isAutoConnected keeps returning false.
     */
    override suspend fun updateAutoConnected(isConnected: Boolean) {

    }

    override fun moveAAProjectionScreen(context: Context) {
    }

    override fun isShowAvalilableProjectionScreen(screenName: String): Boolean {
        return false // default return value
    }

    override fun checkMoveAutoScreen(activity: Activity): Boolean {
        return false // default return value
    }

    override fun isAutoConnected(): Boolean {
        return false
    }

}
