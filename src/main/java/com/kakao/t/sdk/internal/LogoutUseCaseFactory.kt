/*
 * Koin factory that builds LogoutUseCase by resolving its five constructor arguments from the
 * scope, each type inferred from the constructor. If any type has no definition, resolution
 * throws.
 */
package com.kakao.t.sdk.internal

import com.kakao.t.sdk.internal.usecase.LogoutUseCase
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object LogoutUseCaseFactory : (Scope, ParametersHolder) -> LogoutUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): LogoutUseCase {
        return LogoutUseCase(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
