package com.kakao.t.sdk

import com.kakao.t.sdk.internal.ResultProcessor

/**
 * The outcome of an SDK call handed to a callback: a value or the error that stopped it.
 */
sealed class SdkResult<out T> {
    data class Success<out T>(val value: T) : SdkResult<T>()

    data class Failure(val error: Throwable) : SdkResult<Nothing>()

    fun <R> map(transform: (T) -> R): SdkResult<R> =
        when (this) {
            is Success -> Success(transform(value))
            is Failure -> this
        }

    fun process(processor: ResultProcessor<@UnsafeVariance T>) {
        when (this) {
            is Success -> processor.onSucess?.invoke(value)
            is Failure -> processor.onError?.invoke(error.toSdkException())
        }
    }

    fun process(onSuccess: (T) -> Unit, onError: (SdkException) -> Unit) {
        process(ResultProcessor(onSuccess, onError))
    }

    fun process(block: Handlers<@UnsafeVariance T>.() -> Unit) {
        val handlers = Handlers<T>().apply(block)
        process(ResultProcessor(handlers.success, handlers.error))
    }

    class Handlers<T> {
        internal var success: ((T) -> Unit)? = null
        internal var error: ((SdkException) -> Unit)? = null

        fun onSuccess(block: (T) -> Unit) {
            success = block
        }

        fun onError(block: (SdkException) -> Unit) {
            error = block
        }
    }
}
