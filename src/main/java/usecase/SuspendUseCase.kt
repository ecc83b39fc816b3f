package usecase

import api.ApiResult

/**
 * Base of the suspending use cases: executeUseCase runs the work and returns what it throws as a
 * Failure instead of throwing it.
 */
abstract class SuspendUseCase {

    protected suspend fun <T> executeUseCase(block: suspend () -> ApiResult<T>): ApiResult<T> {
        return try {
            block()
        } catch (error: Throwable) {
            ApiResult.Failure(error)
        }
    }
}
