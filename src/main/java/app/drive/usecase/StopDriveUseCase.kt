/*
 * Stops the navigation engine by delegating to its stop call.
 */
package app.drive.usecase

import app.common3.NaviEngine

class StopDriveUseCase(
    private val repository: NaviEngine
) {
    operator fun invoke() {
        repository.stop()
    }
}
