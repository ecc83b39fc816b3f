/*
 * Koin definition that creates PhoneNumberUtil from the Android context registered with Koin, so
 * Koin must be started with one.
 */
package com.kakao.t.sdk.internal

import app.resources.provider.PhoneNumberUtil
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PhoneNumberUtilDefinition {
    operator fun invoke(scope: Scope, parameter: ParametersHolder): PhoneNumberUtil =
        PhoneNumberUtil(
            scope.androidContext()
        )
}
