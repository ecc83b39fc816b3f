/*
 * Wraps the engine's connection-state query as a suspending call whose timeout defaults to 30000.
 */
package app.drive.usecase

import app.common3.NaviEngine
import app.route2.Connection2

class ConnectionStateUseCase(private val sdkRepository: NaviEngine) {

    /**
     * 커넥션 체크
     */
    suspend operator fun invoke(timeoutTime: Long = 30_000): Connection2? {
        return sdkRepository.getConnectionState(timeoutTime)
    }

}
