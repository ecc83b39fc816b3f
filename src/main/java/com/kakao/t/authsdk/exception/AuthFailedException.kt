/*
 * Open AuthSdkException subclass that only wraps a cause, so others may extend it.
 */
package com.kakao.t.authsdk.exception

open class AuthFailedException(cause: Throwable) : AuthSdkException(cause)
