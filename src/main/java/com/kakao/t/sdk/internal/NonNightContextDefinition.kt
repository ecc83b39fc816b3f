/*
 * Koin factory that returns the same Context it was constructed with on every call, ignoring scope
 * and parameters.
 */
package com.kakao.t.sdk.internal

import android.content.Context
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class NonNightContextDefinition(private val nonNightContext: Context) :
    (Scope, ParametersHolder) -> Context {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Context {
        return nonNightContext
    }
}
