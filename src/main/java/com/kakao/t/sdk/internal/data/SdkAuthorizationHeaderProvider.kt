/*
 * Supplies the X-SDK-AuthInfo header from the current auth token; lookup errors are logged and
 * give no header value, but cancellation is rethrown so coroutines stop normally.
 */
package com.kakao.t.sdk.internal.data

import app.auth3.AuthProvider
import app.network3.HeaderProvider
import java.util.concurrent.CancellationException
import okhttp3.Request
import timber.log.Timber

internal class SdkAuthorizationHeaderProvider(
    private val authProvider: AuthProvider,
    private val appSubName: String?,
) : HeaderProvider {
    override val name: String = "X-SDK-AuthInfo"

    override suspend fun getValue(request: Request): String? {
        return try {
            // A null sub-name leaves an empty slot, so token abc gives "tauth  abc" with two
            // spaces.
            authProvider.getToken()?.let { "tauth ${appSubName ?: ""} ${it.token}" }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Timber.e(e)
            null
        }
    }
}
