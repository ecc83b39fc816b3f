/*
 * Gathers headers from every HeaderProvider bound in the Koin scope under
 * sdkUserAwareHeaderProvider, running one HeaderFetchTask per provider concurrently and merging
 * the results with additionalHeaders into one map.
 */
package com.kakao.t.sdk.internal

import org.koin.core.scope.Scope
import com.kakao.t.sdk.sdkUserAwareHeaderProvider
import app.network3.HeaderProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import okhttp3.Request

internal class UserAwareHeadersCollector(
    private val koinScope: Scope,
    private val additionalHeaders: Map<String, String>,
    private val request: Request,
) : suspend (CoroutineScope) -> Map<String, String> {
    override suspend fun invoke(scope: CoroutineScope): Map<String, String> {
        val headerProviders = koinScope
            .get<Set<HeaderProvider>>(qualifier = sdkUserAwareHeaderProvider)
            .sortedWith(ProviderNameComparator())
        // Provider pairs come first and additionalHeaders last, so toMap keeps the later value on
        // a key clash: provider X=a with extra X=b yields X=b; sorting by name fixes which of two
        // same-named providers wins.
        return headerProviders
            .map { scope.async(block = HeaderFetchTask(it, request)) }
            .awaitAll()
            .filterNotNull()
            .union(additionalHeaders.toList())
            .toMap()
    }
}
