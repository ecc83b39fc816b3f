/*
 * Final AuthSdkException subclass; its sole state is the required cause.
 */
package com.kakao.t.authsdk.exception

class OtpNotApprovedException(cause: Throwable) : AuthSdkException(cause)
