/*
 * Final AuthSdkException subclass that carries only the wrapped cause throwable.
 */
package com.kakao.t.authsdk.exception

class OtpNotFoundException(cause: Throwable) : AuthSdkException(cause)
