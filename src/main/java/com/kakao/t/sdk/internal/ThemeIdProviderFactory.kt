/*
 * Koin factory that returns a ThemeIdProvider which always yields the same design theme style and
 * ignores the scope and parameters.
 */
package com.kakao.t.sdk.internal

import app.theme4.ThemeIdProvider
import design.R
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ThemeIdProviderFactory : (Scope, ParametersHolder) -> ThemeIdProvider {
    override fun invoke(scope: Scope, params: ParametersHolder): ThemeIdProvider {
        return ThemeIdProvider {
            R.style.Theme_Renbeza
        }
    }
}
