package com.kakao.t.sdk.internal.util

import com.kakao.t.sdk.SdkException

import java.io.IOException

import org.threeten.bp.Duration
import org.threeten.bp.Instant

// block의 결과를 캐시하는 함수를 반환합니다.
// cacheTimeout이 있으면 마지막 실행 시간 + cacheTimeout 전까지만 캐시를 사용합니다.
internal fun <T> refreshableSuspendCall(
    cacheTimeout: Duration? = null,
    cacheException: Boolean = false,
    block: suspend () -> T
): suspend () -> T {
    var lastExecTime: Instant? = null // 마지막 실행 시간을 저장할 변수
    var cache: Result<T>? = null
    return {
        // True means the cache may be used. Without a timeout it stays valid forever; with one,
        // until lastExecTime plus cacheTimeout.
        val isCacheTimeout =
            if (cacheTimeout != null) // 쿨타임이 설정되어 있을 때
                // 마지막 실행이 있으면 (마지막 실행 시간 + cacheTimeout) 이전인지 확인하고, 없으면 false
                if (lastExecTime != null) Instant.now().isBefore(requireNotNull(lastExecTime).plus(cacheTimeout)) else false
            else true // 쿨타임이 설정되어 있지 않으면 캐시는 만료되지 않음

        // 캐시가 있고 유효하면 캐시된 결과를 반환 (실패였다면 그 예외를 다시 던짐)
        if (cache != null && isCacheTimeout){
            requireNotNull(cache).getOrThrow()
        }else{
            // Cleared first, so an uncached failure leaves no older value behind.
            cache = null
            // The window starts when block starts, not when it finishes.
            lastExecTime = Instant.now()
            val result = runCatching { block() }
            // 성공은 항상 캐시하고, 실패는 cacheException이 true이면서 IOException이 아닐 때만 캐시
            if (result.isSuccess || (cacheException && !isIoException(result.exceptionOrNull()))) {
                cache = result
            }
            result.getOrThrow()
        }
    }
}

// SdkException의 cause를 따라가며 IOException이 있는지 확인합니다.
internal fun isIoException(t: Throwable?): Boolean {
    var throwable: Throwable? = t
    while (throwable != null) {
        // Only SdkException causes are followed. Any other type stops the search, even if it wraps
        // an IOException.
        when (throwable) {
            is IOException -> return true
            is SdkException -> throwable = throwable.cause
            else -> return false
        }
    }
    return false
}
