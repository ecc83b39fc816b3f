/*
 * Cancels the current route by delegating straight to the navigation engine.
 */
package app.drive.usecase

import app.common3.NaviEngine

class CancelRouteUseCase(private val repository: NaviEngine) {
    operator fun invoke() {
        repository.cancelRoute()
    }
}
