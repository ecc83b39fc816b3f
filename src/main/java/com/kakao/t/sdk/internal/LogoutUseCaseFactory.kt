package com.kakao.t.sdk.internal

import com.kakao.t.sdk.internal.usecase.LogoutUseCase
import f71.a_2

/**
 * Every constructor argument is taken from scope by the type Kotlin infers for it.
 */
internal object LogoutUseCaseFactory : (a_2, c71.a_2) -> LogoutUseCase {
    override fun invoke(scope: a_2, params: c71.a_2): LogoutUseCase {
        return LogoutUseCase(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
