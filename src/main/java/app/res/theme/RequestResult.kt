package app.res.theme

/**
 * The state of a request as its screens observe it: Loading while it runs, Failure with the data
 * it returned, Empty with the exception when it returned nothing.
 */
sealed class RequestResult<out T> {
    data object Loading : RequestResult<Nothing>()

    data class Failure<out T>(val data: T) : RequestResult<T>()

    data class Empty(val exception: Throwable) : RequestResult<Nothing>()
}
