/*
 * Sends a PaymentParam for a product id to MelneNoApi through the inherited executeWithRetry;
 * success carries only Unit.
 */
package app.melneno.usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.payment7.PaymentParam
import melneno.api.MelneNoApi

/**
 * 결제 수단 등록 UseCase
 */
class PostPaymentMethodUseCase(private val melneNoRepository: MelneNoApi) : RetryExecutor() {
    /**
     * Both arguments reach the repository unchanged.
     */
    suspend operator fun invoke(productId: String, request: PaymentParam) : Result2<Unit> {
        return executeWithRetry { melneNoRepository.postPaymentMethod(productId, request) }
    }
}
