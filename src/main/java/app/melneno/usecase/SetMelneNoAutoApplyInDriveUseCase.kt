/*
 * Writes an on/off flag for a leaflet code to MelneNoApi via the inherited executeWithRetry,
 * yielding Result2 of Unit.
 */
package app.melneno.usecase

import app.common.RetryExecutor
import app.common2.Result2
import melneno.api.MelneNoApi

/**
 * 자동차보험 드라이브 자동 적용 설정 UseCase
 */
class SetMelneNoAutoApplyInDriveUseCase(private val melneNoRepository: MelneNoApi) : RetryExecutor() {
    suspend operator fun invoke(targetLeafletCode:String, isAutoOn: Boolean) : Result2<Unit> {
        // isAutoOn and the leaflet code are sent as given.
        return executeWithRetry { melneNoRepository.setMelneNoAutoApplyInDrive(targetLeafletCode, isAutoOn) }
    }
}
