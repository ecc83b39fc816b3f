/*
 * Implements RequestClient by running a UserAwareHeadersCollector inside coroutineScope, so every
 * per-provider fetch it launches finishes before create returns, and a failure cancels its
 * siblings.
 */
package com.kakao.t.sdk.internal

import org.koin.core.scope.Scope
import webview.resources.RequestClient
import kotlinx.coroutines.coroutineScope
import okhttp3.Request

class UserAwareHeaderProviderImpl(
    private val koinScope: Scope,
) : RequestClient {
    override suspend fun create(
        request: Request,
        additionalHeaders: Map<String, String>,
    ): Map<String, String> {
        return coroutineScope(
            UserAwareHeadersCollector(
                koinScope = koinScope,
                additionalHeaders = additionalHeaders,
                request = request
            )
        )
    }
}
