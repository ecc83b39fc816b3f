/*
 * Answers auth-path and instruction requests that lack a token with a local, empty 401 response
 * without sending them; other requests proceed unchanged.
 */
package com.kakao.i.http

import com.kakao.i.TelteVio
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import timber.log.Timber

class AuthVerifyInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val authRequest = request.url.encodedPath.let {
            it.contains("/auth/") || it.endsWith("/v1/instructions")
        }
        // Strips "XBearer" for anonymous users, else "Bearer", then leading spaces; "Bearer abc"
        // gives "abc", and a missing header gives null.
        val token = request.header("Authorization")
            ?.removePrefix(if (TelteVio.isAnonymousUser()) "XBearer" else "Bearer")
            ?.trimStart()
        // The shared lock makes requests through this class, including chain.proceed, run one at a
        // time.
        return synchronized(lock) {
            when {
                !authRequest || token?.isNotBlank() == true -> chain.proceed(request)
                else -> {
                    Timber.e("AccessToken is empty")
                    buildUnauthorizedResponse(request)
                }
            }
        }
    }

    private fun buildUnauthorizedResponse(request: Request) = Response.Builder().code(401)
        .body(ResponseBody.create(null, ByteArray(0)))
        .request(request)
        .protocol(Protocol.HTTP_1_1)
        .message("")
        .build()

    companion object {
        val lock: Any = Any()
    }
}
