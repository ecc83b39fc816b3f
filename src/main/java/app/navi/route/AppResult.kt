/*
 * Holds an outcome: empty, loading, success with a value, or failure with a throwable.
 */
package app.navi.route

sealed class AppResult<out R> {
    object Empty : AppResult<Nothing>()
    object Loading : AppResult<Empty>()
    data class Success<out T>(val value: T) : AppResult<T>()
    data class Failure<out T>(val throwable: Throwable) : AppResult<T>()
}
