/*
 * Passes a destination and an optional via list, both defaulting to null, to
 * DriveStateController.setDestination and returns its result.
 */
package navi.usecase

import navi.session.DriveStateController

class SetDestinationUseCase(private val telteVioNaviRepository: DriveStateController) {
    operator fun <T> invoke(
        destination: Any? = null,
        viaDestinations: List<T>? = null,
    ) = run {
        telteVioNaviRepository.setDestination(destination, viaDestinations)
    }
}
