/*
 * Fetches package options for a package id and vertical code from BookingApi in a single attempt.
 * It returns Result2.Success, or Result2.Error holding the caught throwable after a 200 ms pause;
 * coroutine cancellation is rethrown rather than wrapped.
 */
package agreement3

import app.booking.api.BookingApi
import app.booking.model.PackageOptions
import app.common.RetryExecutor
import app.common2.Result2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

class PackageOptionsUseCase(
    private val compositeRepository: BookingApi,
) : RetryExecutor() {

    suspend operator fun invoke(
        packageId: String,
        verticalCode: String
    ): Result2<PackageOptions> {
        var error: Throwable? = null
        repeat(1) {
            try {
                return Result2.Success(
                    compositeRepository.getPackageOptions(
                        packageId = packageId,
                        verticalCode = verticalCode,
                    )
                )
            } catch (e: CancellationException) {
                // cancellation always propagates; other failures are kept and retried after a pause
                throw e
            } catch (e: Throwable) {
                error = e
                delay(200L)
            }
        }
        // error is always set when this line runs, because leaving repeat without returning needs
        // the catch branch to have run.
        return Result2.Error(error!!)
    }
}
