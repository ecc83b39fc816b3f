package com.kakao.t.sdk.internal

import com.kakao.t.sdk.internal.usecase.LogoutUseCase
import org.koin.core.scope.Scope as a_2
import org.koin.core.parameter.ParametersHolder

/**
 * Every constructor argument is taken from scope by the type Kotlin infers for it.
 */
internal object LogoutUseCaseFactory : (a_2, ParametersHolder) -> LogoutUseCase {
    override fun invoke(scope: a_2, params: ParametersHolder): LogoutUseCase {
        return LogoutUseCase(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
