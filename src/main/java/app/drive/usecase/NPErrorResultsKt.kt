/*
 * These helpers turn failed route results into NPError values. An NPException yields its own
 * error, and any other exception becomes an unknown error. The list helpers also report whether
 * all results or any result failed.
 */
package app.drive.usecase

import com.brisavik.navi.drive.sdk.domain.exception.NPException
import com.brisavik.navi.drive.sdk.domain.model.NPError

import app.error.createUnknownError
import app.route2.NpRoute

/**
 * npError 들 중 가장 앞에 있는 에러만 가지고 옴
 */
internal fun List<Result<NpRoute>>.firstNPErrorOrNull(): NPError? = firstNotNullOfOrNull { it.exceptionOrNull() }?.run {
    when (this) {
        is NPException -> error
        else -> createUnknownError()
    }
}

internal fun List<Result<NpRoute>>.isAllError() = all { it.isFailure }
internal fun List<Result<NpRoute>>.isAnyError() = any { it.isFailure }

internal fun Result<*>.npErrorOrNull(): NPError? = exceptionOrNull()?.let {
    when (it) {
        is NPException -> it.error
        else -> createUnknownError()
    }
}
