/*
 * Koin definition that assembles AppPreferences from the key-value storage registered under the
 * localUserStorage qualifier, an object converter factory and an AES cipher, all resolved from the
 * scope.
 */
package com.kakao.t.sdk.internal

import app.crypto.AesCipher
import app.preferences.AppPreferences
import storage.converter.ObjectConverterFactory
import di.localUserStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import storage.KeyValueStorage

internal object AppPreferencesDefinition {

    operator fun invoke(scope: Scope, parameter: ParametersHolder): AppPreferences = AppPreferences(
        scope.get<KeyValueStorage>(localUserStorage),
        scope.get<ObjectConverterFactory>(),
        scope.get<AesCipher>()
    )
}
