/*
 * Koin definition backing the local cache KeyValueStorage with SharedPreferences named
 * t_local_cache, which needs an Android context given to Koin.
 */
package com.kakao.t.sdk.internal

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import storage.KeyValueStorage
import storage.SharedPreferencesStorage

internal object LocalCacheDefinition {

    operator fun invoke(scope: Scope, parameter: ParametersHolder): KeyValueStorage =
        SharedPreferencesStorage(scope.androidContext(), "t_local_cache")
}
