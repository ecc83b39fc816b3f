package com.kakao.t.sdk.internal

import f71.a_2
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import j61.androidContext

internal object PhoneUtilFactory : (a_2, c71.a_2) -> PhoneNumberUtil {
    override fun invoke(scope: a_2, params: c71.a_2): PhoneNumberUtil {
        // Each call builds a new instance, loading its metadata through the Android context.
        return PhoneNumberUtil.createInstance(scope.androidContext())
    }
}
