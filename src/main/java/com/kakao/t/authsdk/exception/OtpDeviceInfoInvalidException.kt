/*
 * Final AuthSdkException subclass holding nothing beyond its wrapped cause.
 */
package com.kakao.t.authsdk.exception

class OtpDeviceInfoInvalidException(cause: Throwable) : AuthSdkException(cause)
