package com.kakao.t.sdk

import com.kakao.t.data.api.model.Error

/**
 * Base of the errors the SDK reports; a cause that is not an SdkException is wrapped.
 */
open class SdkException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

/**
 * The server refused the call: [httpCode] is the HTTP status, [error] the body's code and message.
 */
class SdkStateException(val httpCode: Int, val error: Error) : SdkException(error.message) {
    val errorCode: Int get() = error.code
    val errorMessage: String get() = error.message
}

class SdkAgreementRequiredException : SdkException("agreement required")

class SdkPermissionRequiredException : SdkException("permission required")

class SdkProductNotActiveException : SdkException("product not active")

class SdkProductNotMappedException(val productCode: String) : SdkException("product not mapped: $productCode")

class SdkUserNotMappedException : SdkException("user not mapped")

fun Throwable.toSdkException(): SdkException = this as? SdkException ?: SdkException(message, this)
