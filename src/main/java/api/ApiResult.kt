package api

/**
 * The outcome of an API call: the result, or the error that the call threw.
 */
sealed class ApiResult<out T> {

    data class Success<out T>(val result: T) : ApiResult<T>()

    /**
     * Typed as Nothing, so one Failure fits any ApiResult<T>.
     */
    data class Failure(val throwable: Throwable) : ApiResult<Nothing>()
}
