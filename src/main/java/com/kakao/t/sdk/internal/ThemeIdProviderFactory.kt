package com.kakao.t.sdk.internal

import app.theme4.ThemeIdProvider
import design.R
import org.koin.core.scope.Scope as a_2
import org.koin.core.parameter.ParametersHolder

internal object ThemeIdProviderFactory : (a_2, ParametersHolder) -> ThemeIdProvider {
    override fun invoke(scope: a_2, params: ParametersHolder): ThemeIdProvider {
        return ThemeIdProvider {
            // Every caller gets this same style resource.
            R.style.Theme_Renbeza
        }
    }
}
