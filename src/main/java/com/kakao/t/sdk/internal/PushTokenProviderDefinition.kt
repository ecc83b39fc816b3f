/*
 * Supplies the Koin container with a PushTokenProviderImpl, ignoring the scope and any parameters
 * passed.
 */
package com.kakao.t.sdk.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import push.PushTokenProvider

internal object PushTokenProviderDefinition : (Scope, ParametersHolder) -> PushTokenProvider {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PushTokenProvider = PushTokenProviderImpl()
}
