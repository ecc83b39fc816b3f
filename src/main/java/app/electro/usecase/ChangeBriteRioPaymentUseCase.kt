/*
 * Submits a pass's payment change to the electro service inside the inherited retry helper,
 * returning a Result2 with no payload.
 */
package app.electro.usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.ElectroService
import app.electro.model2.BriteRioPaymentChangeRequest

class ChangeBriteRioPaymentUseCase(
    private val electroRepository: ElectroService,
) : RetryExecutor() {
	suspend operator fun invoke(
        passId: Int,
        request: BriteRioPaymentChangeRequest,
    ): Result2<Unit> {
        // retryOn returns true for any input, so no failure type is excluded from retrying.
        return executeWithRetrySuspend(
            times = 1,
            delayInMs = 200L,
            retryOn = { true }
        ) {
            // passId is passed to the service unchanged.
            electroRepository.changeBriteRioPayment(
                passId = passId,
            	request = request,
            )
        }
    }
}
