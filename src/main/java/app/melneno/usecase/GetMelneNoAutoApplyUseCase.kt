/*
 * Reads a Boolean flag for a leaflet code from MelneNoApi via the inherited executeWithRetry.
 */
package app.melneno.usecase

import app.common.RetryExecutor
import app.common2.Result2
import melneno.api.MelneNoApi

/**
 * 자동차보험 드라이브 자동 적용 여부 조회 UseCase
 */
class GetMelneNoAutoApplyUseCase(private val melneNoRepository: MelneNoApi) : RetryExecutor() {
    /**
     * The leaflet code is forwarded unchanged; nothing is checked here.
     */
    suspend operator fun invoke(targetLeafletCode: String): Result2<Boolean> {
        return executeWithRetry { melneNoRepository.getMelneNoAutoApplyInDrive(targetLeafletCode) }
    }
}
