/*
 * Push token provider that has no token, so callers always receive null.
 */
package com.kakao.t.sdk.internal

import push.PushTokenProvider

internal class PushTokenProviderImpl : PushTokenProvider {
    override fun pushToken(): String? = null
}
