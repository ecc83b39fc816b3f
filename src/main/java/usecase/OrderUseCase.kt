package usecase

import app.booking.api.BookingApi
import app.booking.request.OrderRequest
import app.common.RetryExecutor
import app.common2.Result2

/**
 * Places an order for a composite package; the result is the order's package id.
 */
class OrderUseCase(
    private val compositeRepository: BookingApi,
) : RetryExecutor() {
    suspend operator fun invoke(
        verticalCode: String,
        orderRequest: OrderRequest,
    ): Result2<String> =
        executeWithRetry {
            compositeRepository.order(verticalCode, orderRequest)
        }
}
