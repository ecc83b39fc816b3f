/*
 * Koin factory that builds a new UserAwareHeaderProviderImpl each time it is invoked, handing it
 * the resolving scope for later provider lookups.
 */
package com.kakao.t.sdk.internal

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import webview.resources.RequestClient

internal object UserAwareHeaderProviderDefinition : (Scope, ParametersHolder) -> RequestClient {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RequestClient {
        return UserAwareHeaderProviderImpl(scope)
    }
}
