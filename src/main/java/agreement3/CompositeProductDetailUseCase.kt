/*
 * Fetches a composite product's detail as a Result2<ProductItem> through BookingApi, run inside
 * the executeWithRetry block inherited from RetryExecutor.
 */
package agreement3

import app.booking.api.BookingApi
import app.common.RetryExecutor
import app.common2.Result2
import product.ProductItem

class CompositeProductDetailUseCase(
    private val compositeRepository: BookingApi,
) : RetryExecutor() {
    suspend operator fun invoke(
        productId: String,
        verticalCode: String,
    ): Result2<ProductItem> =
        executeWithRetry {
            // Product ID and vertical code are passed through unchanged and in this order.
            compositeRepository.getCompositeProductDetail(
                productId,
                verticalCode
            )
        }
}
