package com.kakao.t.sdk.internal

import org.koin.core.scope.Scope as a_2
import org.koin.core.parameter.ParametersHolder
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import org.koin.android.ext.koin.androidContext

internal object PhoneUtilFactory : (a_2, ParametersHolder) -> PhoneNumberUtil {
    override fun invoke(scope: a_2, params: ParametersHolder): PhoneNumberUtil {
        // Each call builds a new instance, loading its metadata through the Android context.
        return PhoneNumberUtil.createInstance(scope.androidContext())
    }
}
