/*
 * Callable wrapper that asks DriveStateController for the AppState at the given KatecPoint and
 * returns it unchanged.
 */
package navi.usecase

import app.config.server.KatecPoint
import com.brisavik.navi.lib.teltevio.domain.model.navi.AppState
import navi.session.DriveStateController

class AppStateUseCase(private val telteVioNaviRepository: DriveStateController) {
    operator fun invoke(point: KatecPoint): AppState = telteVioNaviRepository.getAppState(point)
}
