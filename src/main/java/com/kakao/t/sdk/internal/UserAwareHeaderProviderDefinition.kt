package com.kakao.t.sdk.internal

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder
import webview.resources.RequestClient

/**
 * Passes the resolving scope on, so header providers are looked up afresh on each request.
 */
internal object UserAwareHeaderProviderDefinition : (KoinScope, ParametersHolder) -> RequestClient {
    override fun invoke(scope: KoinScope, parameters: ParametersHolder): RequestClient {
        return UserAwareHeaderProviderImpl(scope)
    }
}
