package com.kakao.t.sdk.internal

import android.content.Context
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder

/**
 * Always returns the context given at construction; scope and parameters are ignored.
 */
internal class NonNightContextDefinition(private val nonNightContext: Context) :
    (KoinScope, ParametersHolder) -> Context {
    override fun invoke(scope: KoinScope, parameters: ParametersHolder): Context {
        return nonNightContext
    }
}
