/*
 * Builds an AppResult by running a block, then lets callers branch on its state through chainable
 * handlers, type-check properties and nullable value extraction.
 */
package app.navi.route

/**
 * Any Throwable thrown by the block, errors included, becomes Failure; a normal return becomes
 * Success.
 */
inline fun <T, R> T.runCatchingWithNPResult(block: T.() -> R): AppResult<R> {
    return try {
        AppResult.Success(block())
    } catch (e: Throwable) {
        AppResult.Failure(e)
    }
}

inline fun <T> AppResult<T>.onSuccess(action: (value: T) -> Unit): AppResult<T> {
    if (this is AppResult.Success) action(value)
    // Each handler returns the same instance unchanged, so calls like onSuccess{}.onFailure{} can
    // be chained.
    return this
}

inline fun <T> AppResult<T>.onFailure(action: (exception: Throwable) -> Unit): AppResult<T> {
    if (this is AppResult.Failure) action(throwable)
    return this
}

inline fun <T> AppResult<T>.onLoading(action: () -> Unit): AppResult<T> {
    if (this is AppResult.Loading) action()
    return this
}

inline fun <T> AppResult<T>.onNothing(action: () -> Unit): AppResult<T> {
    if (this is AppResult.Empty) action()
    return this
}

val <T> AppResult<T>.isNothing: Boolean
    inline get() = this is AppResult.Empty

val <T> AppResult<T>.isLoading: Boolean
    inline get() = this is AppResult.Loading

val <T> AppResult<T>.isSuccess: Boolean
    inline get() = this is AppResult.Success

val <T> AppResult<T>.isFailure: Boolean
    inline get() = this is AppResult.Failure

/**
 * Returns null for Empty, Loading and Failure, and also when a Success holds null.
 */
inline fun <reified T> AppResult<T>.getOrNull(): T? {
    return (this as? AppResult.Success)?.value
}
