/*
 * Application interceptor that rebuilds every request through HttpUtils.addCommonHeaders. The flag
 * it passes is set only for paths containing /auth/ that lack either identity header.
 */
package com.kakao.i.appserver

import com.kakao.i.http.HttpUtils

import okhttp3.Interceptor
import okhttp3.Response

class AuthHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val encodedPath = request.url.encodedPath
        // For example, client/open/v0/now is not user-required, while da/speaker/auth/v1/... is.
        val userRequired = encodedPath.contains("/auth/")
        // true only for /auth/ paths that lack the Authorization or TelteVio-User header
        var deviceAiid = false
        if (!userRequired || request.header("Authorization").isNullOrEmpty()
                || request.header("TelteVio-User").isNullOrEmpty()) {
            deviceAiid = userRequired
        }
        return chain.proceed(HttpUtils.addCommonHeaders(request.newBuilder(), deviceAiid).build())
    }

}
