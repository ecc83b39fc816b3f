/*
 * Chainable form of HttpUtils.addCommonHeaders that adds auth headers unless needAuth is false.
 */
package com.kakao.i.http

import okhttp3.Request

fun Request.Builder.addCommonHeaders(needAuth: Boolean = true): Request.Builder {
    return HttpUtils.addCommonHeaders(this, needAuth)
}
