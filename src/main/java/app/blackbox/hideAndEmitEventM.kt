/*
 * Hides the guide, then emits event M unless the error is C020 or C002 while offline.
 */
package app.blackbox

import app.error.ErrorCode
import com.brisavik.navi.drive.sdk.domain.model.NPError

internal suspend fun OppositeGuideViewModel.hideAndEmitEventM(error: NPError) {
    hide()

    // When the network is connected, either code still reaches emitEventM, and the guide is hidden
    // in every case.
    if (error.code == ErrorCode.C020 && !contextManager.isConnectNetwork()) {
        return
    }

    if (error.code == ErrorCode.C002 && !contextManager.isConnectNetwork()) {
        return
    }

    emitEventM()
}
