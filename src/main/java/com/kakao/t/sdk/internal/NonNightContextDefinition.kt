package com.kakao.t.sdk.internal

import android.content.Context
import app.di.koin.KoinScope
import app.di.parameter.ParametersHolder

/**
 * Always returns the context given at construction; scope and parameters are ignored.
 */
internal class NonNightContextDefinition(private val nonNightContext: Context) :
    (KoinScope, ParametersHolder) -> Context {
    override fun invoke(scope: KoinScope, parameters: ParametersHolder): Context {
        return nonNightContext
    }
}
