/*
 * Puts a prepay request to the electro service through the inherited retry helper and maps the
 * reply to ElectroPrePay inside a Result2.
 */
package app.electro.usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.ElectroService
import app.electro.model.ElectroPrePay
import app.electro.model2.ElectroPutPrePayRequest
import app.mapper3.toPrePay

class PutPrePayUseCase(
    private val electroRepository: ElectroService,
) : RetryExecutor() {
	suspend operator fun invoke(
        electroPutPrePayRequest: ElectroPutPrePayRequest
    ): Result2<ElectroPrePay> {
        return executeWithRetrySuspend(
            times = 1,
            delayInMs = 200L,
            retryOn = { true }
        ) {
            // toPrePay runs inside the retried block, so the mapping is part of each attempt.
            electroRepository.putPrePay(
            	electroPutPrePayRequest = electroPutPrePayRequest
            ).toPrePay()
        }
    }
}
