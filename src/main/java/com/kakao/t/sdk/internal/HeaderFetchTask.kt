/*
 * Fetches one header for a request from a single HeaderProvider, returning the provider's name
 * paired with its value, or null when the value is null.
 */
package com.kakao.t.sdk.internal

import app.network3.HeaderProvider
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request
import timber.log.Timber

internal class HeaderFetchTask(
    private val provider: HeaderProvider,
    private val request: Request,
) : suspend (CoroutineScope) -> Pair<String, String>? {
    override suspend fun invoke(scope: CoroutineScope): Pair<String, String>? {
        var result: Pair<String, String>?
        try {
            val value = provider.getValue(request)
            result = value?.let { provider.name to it }
        } catch (t: Throwable) {
            Timber.w(t)
            result = null
        }
        return result
    }
}
