/*
 * Abstract root of these SDK exceptions; each must wrap a non-null cause.
 */
package com.kakao.t.authsdk.exception

abstract class AuthSdkException(cause: Throwable) : Exception(cause)
