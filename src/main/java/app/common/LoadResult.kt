package app.common

/**
 * The outcome of a load: the loaded value, or the throwable that stopped it.
 */
sealed class LoadResult<out T> {
    data class Success<out T>(val result: T) : LoadResult<T>()
    data class Error(val throwable: Throwable) : LoadResult<Nothing>()
}
