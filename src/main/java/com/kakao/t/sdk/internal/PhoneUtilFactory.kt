/*
 * Koin factory that creates a new PhoneNumberUtil from the Android context each time it is
 * invoked.
 */
package com.kakao.t.sdk.internal

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import org.koin.android.ext.koin.androidContext

internal object PhoneUtilFactory : (Scope, ParametersHolder) -> PhoneNumberUtil {
    override fun invoke(scope: Scope, params: ParametersHolder): PhoneNumberUtil {
        return PhoneNumberUtil.createInstance(scope.androidContext())
    }
}
