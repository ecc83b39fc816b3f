package com.kakao.t.sdk.internal

import app.auth3.AuthClearTask

/**
 * What the auth manager clears once the user is signed out: the SDK's local cache of the user's
 * service mapping and SDK info (TSdkImpl.onLocalCacheCleared).
 */
internal class SdkAuthClearTask : AuthClearTask {
    override fun clear() {
        TSdkImpl.instance.onLocalCacheCleared()
    }
}
