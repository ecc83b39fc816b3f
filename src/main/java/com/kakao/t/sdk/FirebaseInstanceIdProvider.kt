package com.kakao.t.sdk

/**
 * The host app's Firebase installation id, handed to the SDK at init.
 */
interface FirebaseInstanceIdProvider {
    val instanceId: String
}
