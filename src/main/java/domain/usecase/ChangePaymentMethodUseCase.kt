package domain.usecase

import app.booking.api.BookingApi
import app.common.RetryExecutor
import app.common2.Result2
import domain.model.ChangePaymentMethodRequest
import payment.ChangePaymentRequest

class ChangePaymentMethodUseCase(private val compositeRepository: BookingApi) : RetryExecutor() {
    suspend operator fun invoke(
        verticalCode: String,
        request: ChangePaymentMethodRequest,
    ): Result2<Unit> = executeWithRetry {
        compositeRepository.changePaymentMethod(
            verticalCode,
            ChangePaymentRequest(
                id = request.bookingId,
                paymentMethodType = request.paymentMethodType,
                autopayCardKey = request.paymentMethodId,
                couponId = request.couponId,
                tpointUseFlag = request.isPointApplied,
            )
        )
    }
}
